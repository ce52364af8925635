/*
 * Callback that lets the screen owning a FolderDetailAdapter handle edit taps; the adapter passes
 * the card of the tapped row.
 */
package utility.power.hitranslator.adapter;

import utility.power.hitranslator.models.realmmodel.HistoryModel;

/**
 * Receives FolderDetailAdapter's edit clicks with the card of the row.
 */
public interface FolderDetailAdapterDelegate {
    void editItemDidClicked(HistoryModel model);
}
