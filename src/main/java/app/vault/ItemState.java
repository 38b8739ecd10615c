/*
 * Holds one item's title, passcode, hidden flag and pending flag; each is set only in the
 * constructor.
 */
package app.vault;

public class ItemState {
    private String title;
    private String passcode;
    private boolean hidden;
    private boolean pending;

    public ItemState(String title, boolean hidden, boolean pending, String passcode){
        this.title = title;
        this.hidden = hidden;
        this.pending = pending;
        this.passcode = passcode;
    }

    public String getPasscode() {
        return passcode;
    }

    public String getTitle(){
        return title;
    }

    public boolean isHidden(){
        return hidden;
    }

    public boolean isPending(){
        return pending;
    }
}
