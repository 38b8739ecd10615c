/*
 * Pairs a text label with a count, both fixed at construction.
 */
package app.vault;

public class LabeledCount {
    private String label;
    private int count;

    public LabeledCount(String label, int count){
        this.label = label;
        this.count = count;
    }
}
