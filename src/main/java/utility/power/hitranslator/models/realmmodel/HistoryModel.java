/*
 * Realm object for one translation or flash card. subjectId names its folder and is the field
 * getAllByOwnerSortList filters on. createAtTimeStamp serves both for ordering and as the lookup
 * key when a card is edited. isFavories is the flag the favorites list queries.
 */
package utility.power.hitranslator.models.realmmodel;

import io.realm.RealmObject;

/**
 * One translation, or one flash card, kept in the folder whose id is subjectId.
 */
public class HistoryModel extends RealmObject {
    /**
     * Has a setter but no getter; it is read through Realm queries by field name.
     */
    private int subjectId;
    private String fromLangCode;
    private String toLangCode;
    private String fromText;
    private String toText;
    /**
     * Queries name this field as the string isFavories, so renaming it breaks them.
     */
    private boolean isFavories;
    /**
     * Milliseconds from System.currentTimeMillis for cards made in CreateFlashCardActivity.
     * Lookups by this value use findFirst, which returns a single match.
     */
    private long createAtTimeStamp;

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getFromLangCode() {
        return fromLangCode;
    }

    public void setFromLangCode(String fromLangCode) {
        this.fromLangCode = fromLangCode;
    }

    public String getToLangCode() {
        return toLangCode;
    }

    public void setToLangCode(String toLangCode) {
        this.toLangCode = toLangCode;
    }

    public String getFromText() {
        return fromText;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public String getToText() {
        return toText;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }

    public boolean isFavories() {
        return isFavories;
    }

    public void setFavories(boolean favories) {
        isFavories = favories;
    }

    public long getCreateAtTimeStamp() {
        return createAtTimeStamp;
    }

    public void setCreateAtTimeStamp(long createAtTimeStamp) {
        this.createAtTimeStamp = createAtTimeStamp;
    }
}
