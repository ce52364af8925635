/*
 * Callbacks that FlashCardAdapter uses to report taps on folder rows, their more-action button and
 * the create row.
 */
package utility.power.hitranslator.adapter;

import utility.power.hitranslator.models.realmmodel.SubjectModel;

public interface FlashCardAdapterDelegate {
    void didClickBtnMoreAction(SubjectModel data);

    void didClickCreateNewFolder();

    void didClickOnItem(SubjectModel data);
}
