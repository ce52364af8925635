/*
 * Callbacks through which the history adapter reports deletions and selection counts.
 */
package utility.power.hitranslator.adapter;

public interface HistoryAdapterDelegate {
    public void didDeleteItems();
    public void didSelectItem(int number);
    public void didDeselectAllItem();
}
