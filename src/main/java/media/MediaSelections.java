/*
 * Shared selection and sort-order strings for MediaStore queries, plus a LIKE escaper; the fields
 * are public, non-final statics.
 */
package media;

import android.net.Uri;
import android.provider.MediaStore;

public class MediaSelections {
    public static Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    public static String nonEmptyNameSelection = MediaStore.Audio.Playlists.NAME + " != ''";
    /**
     * Keeps only genres mapped to at least one track whose IS_MUSIC is non-zero, through nested
     * subqueries on tables named audio_genres_map and audio_meta.
     */
    public static String musicGenresSelection = " " + MediaStore.Audio.Genres._ID + " in " +
            "(select " + MediaStore.Audio.Genres.Members.GENRE_ID + " from audio_genres_map where " + MediaStore.Audio.Genres.Members.AUDIO_ID +
            " in (select " + MediaStore.Audio.Media._ID + " from audio_meta where " + MediaStore.Audio.Media.IS_MUSIC + " != 0))";

    public static String nonEmptyTitleSelection = MediaStore.Audio.Media.TITLE + " != ''";
    public static String titleAscOrder = MediaStore.Audio.Media.TITLE + " ASC";
    public static String nameNocaseOrder = MediaStore.Audio.Genres.NAME + " COLLATE NOCASE ASC";
    public static String titleKeyOrder = MediaStore.Audio.AudioColumns.TITLE_KEY + " COLLATE NOCASE ASC";

    /**
     * text with LIKE's own characters escaped, for a selection ending in "like ? escape '\'":
     * "My_Music" gives "My\_Music".
     */
    public static String escapeLike(String text) {
        // Backslash is doubled first. If it were done last, it would double the escapes just
        // added, so "50%" would become "50\\%" instead of "50\%".
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
