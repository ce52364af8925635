/*
 * Realm object for a folder keyed by its int primary key. historyList holds its cards as a managed
 * list that starts empty, and getSingleObject finds folders by the id field.
 */
package utility.power.hitranslator.models.realmmodel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A flash card folder. Id 0 is the built-in History folder.
 */
public class SubjectModel extends RealmObject {
    @PrimaryKey
    private int id;
    private String title;
    /**
     * Adding a card here is separate from setting the card's subjectId; CreateFlashCardActivity
     * does both.
     */
    private RealmList<HistoryModel> historyList = new RealmList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RealmList<HistoryModel> getHistoryList() {
        return historyList;
    }
}
