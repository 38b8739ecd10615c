/*
 * Groups VideoItems under a name taken from a path's last segment, so "/a/Movies" gives "Movies";
 * the static helpers match folders by exact name.
 */
package app.vault;

import java.io.File;
import java.util.ArrayList;

public class Folder {
    private ArrayList items;
    private String name;

    public Folder(String string){
        name = new File(string).getName();
        items = new ArrayList<VideoItem>();
    }

    public ArrayList getItems(){
        return items;
    }

    public String getName(){
        return name;
    }

    public static void addToFolder(ArrayList<Folder> list, VideoItem item){

        for (Folder f:list){
            // The item goes into each folder with an equal name, into none if no name matches.
            if (f.getName().equals(item.getFolder())){
                f.getItems().add(item);
            }
        }
    }

    public static boolean hasFolder(ArrayList<Folder> list, String name){
        for (Folder f:list){
            if (f.getName().equals(name)){
                return true;
            }
        }

        return false;
    }
}
