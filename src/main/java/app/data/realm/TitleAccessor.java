package app.data.realm;

/**
 * The title accessors of TitleModel: the id of a sticker, kept in the "Rrecent" column "stickerId".
 */
public interface TitleAccessor {
    String getTitle();

    void setTitle(String title);
}
