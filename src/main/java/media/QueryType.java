package media;

/**
 * MediaCursorLoader.queryCursor handles only seven of these; the others give a null cursor.
 */
public enum QueryType {
    ALl_TRACK, PLAYLIST, PLAYLIST_DATA, ALBUMS, ALBUMS_DATA, ARTISTS, ARTISTS_DATA, RECENTLY_PLATED, GENERE, GENERE_DATA, FOLDERS, VIDEO_FOLDERS
    ,IMAGE,IMAGE_ALBUMS,PODCASTS
}
