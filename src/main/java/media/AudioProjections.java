/*
 * Column lists passed as projections to MediaStore queries. The result cursor's columns follow
 * each array's order, so code that reads columns by index depends on that order. Most of them are
 * public, non-final static arrays shared by every caller, so changing an element changes every
 * later query that uses that array.
 */
package media;

import android.provider.MediaStore;

public class AudioProjections {

    public static String[] idNameProjection = {

            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Playlists.NAME,

    };

    /**
     * Holds the same two columns as idNameProjection in reverse order, so NAME is column 0 here
     * and _ID is column 1.
     */
    public static String[] nameIdProjection = {

            MediaStore.Audio.Playlists.NAME,
            MediaStore.Audio.Media._ID,

    };

    public static String[] trackProjection = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.DURATION,
    };
    public static String[] artistProjection = {
            MediaStore.Audio.Artists._ID,
            MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS
    };
    /**
     * MediaCursorLoader passes this array for every PLAYLIST_DATA query, whatever projection it
     * was built with. Here _ID is the member row's id and AUDIO_ID is the track's own id.
     */
    public static String[] playlistMemberProjection = {
            MediaStore.Audio.Playlists.Members._ID,
            MediaStore.Audio.Playlists.Members.TITLE,
            MediaStore.Audio.Playlists.Members.DATA,
            MediaStore.Audio.Playlists.Members.ALBUM,
            MediaStore.Audio.Playlists.Members.ARTIST,
            MediaStore.Audio.Playlists.Members.ARTIST_ID,
            MediaStore.Audio.Playlists.Members.DURATION,
            MediaStore.Audio.Playlists.Members.PLAY_ORDER,
            MediaStore.Audio.Playlists.Members.AUDIO_ID, MediaStore.Audio.Playlists.Members.IS_MUSIC,
    };

    private static final String[] imageProjection = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.ORIENTATION
    };

    /**
     * The SQL expression gives every row a constant 0 in a column named orientation, in place of
     * the ORIENTATION column that imageProjection reads.
     */
    private static final String[] imageProjectionNoOrientation = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            "0 AS orientation"

    };
}
