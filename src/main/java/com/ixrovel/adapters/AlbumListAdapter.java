/*
 * Binds album rows from a MediaStore albums cursor into a grid RecyclerView, filling in the title,
 * artist, cover art and a tinted bottom bar. Column indices are resolved once per cursor by
 * bindColumns, both in the constructor and in swapCursor, and bindAlbumViewHolder reads them for
 * every row it fills. Albums with art are loaded through Glide. Their bar and text colors then
 * come from the shared AppCache color cache, which is used only once hasAnimated is set, or else
 * from a background AlbumArtTask that decodes the art file and runs a Palette over it. A static
 * hasAnimated flag, shared by every instance, turns off the staggered entrance animation and the
 * task's start delay once it is set. The last cursor that was bound or swapped in also supplies
 * section names to the fast scroller.
 */
package com.ixrovel.adapters;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.music.R;
import com.ixrovel.music.browse.AlbumsFragment;
import com.ixrovel.utils.AppCache;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;

/**
 * Each row shows album and artist text over a cover, and a bottom bar whose color follows the
 * cover's palette.
 */
public class AlbumListAdapter extends CursorRecyclerAdapter implements FastScrollRecyclerView.SectionedAdapter {


    /**
     * Shown instead of the stored title when the title is null or equals MediaStore's unknown
     * marker; unknownArtistName plays the same role for the artist.
     */
    private final String unknownAlbumName;
    private final String unknownArtistName;
    private final String albumSeparator;
    private final Resources resources;
    /**
     * Decoded once in the constructor and shared by every row, both as Glide's placeholder and as
     * the image for albums without art; bitmap filtering and dithering are turned off on it.
     */
    private final BitmapDrawable placeholderDrawable;
    /**
     * Column indices of the current cursor, set by bindColumns. A null cursor, or a missing
     * column, leaves the indices not yet reached at their previous values, which are 0 at first.
     */
    private int idColumn;
    private int albumColumn;
    private int artistColumn;
    private int albumArtColumn;
    /**
     * Holds the last cursor passed to bind or swapCursor, so getSectionName reads from it and
     * moves its position.
     */
    private Cursor currentCursor;
    private final StringBuilder textBuilder = new StringBuilder();
    private final Object[] formatArgs = new Object[1];
    private String sectionName = null;
    private boolean sectionNameSet = false;
    /**
     * Rows whose position is below this limit get the entrance animation. It is static, so every
     * adapter instance reads the same value.
     */
    private static int animateLimit = 0;
    /**
     * Supplies Glide's lifecycle, the context for colors and resources, and the activity for popup
     * menus. It also serves as the row click listener when it implements RowClickListener.
     */
    AlbumsFragment fragment;

    /**
     * Static and public, so it outlives any single adapter. Once it is true, entrance animations
     * stop, AlbumArtTask skips its sleep, and loadArtColors starts using cached colors.
     */
    public static boolean hasAnimated = false;


    /**
     * The cast holds because onCreateViewHolder only ever creates AlbumViewHolder instances.
     */
    @Override
    public void bindData(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        bindAlbumViewHolder((AlbumViewHolder) viewHolder, cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }

    /**
     * The cursor goes to the superclass first and then to bindColumns, so the column indices are
     * ready before the first row is bound.
     */
    public AlbumListAdapter(Context context, AlbumsFragment albumsFragment, Cursor cursor) {
        super(cursor);

        this.fragment = albumsFragment;

        unknownAlbumName = context.getString(R.string.unknown_album_name);
        unknownArtistName = context.getString(R.string.unknown_artist_name);
        albumSeparator = context.getString(R.string.albumsongseparator);

        resources = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_placeholder_big);

        placeholderDrawable = new BitmapDrawable(resources, bitmap);
        placeholderDrawable.setFilterBitmap(false);
        placeholderDrawable.setDither(false);
        bindColumns(cursor);
    }


    /**
     * Looks up the four columns by name. A missing column throws IllegalArgumentException, which
     * is printed and swallowed, so construction or swapping carries on with the earlier indices
     * for the columns not yet reached.
     */
    private void bindColumns(Cursor cursor) {
        try {
            if (cursor != null) {
                idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
                artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ARTIST);
                albumArtColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART);
            }

        } catch (IllegalArgumentException m) {
            m.printStackTrace();
        } catch (Resources.NotFoundException e) {
            Log.e("Excep as", e.toString());
        }
    }



    /**
     * Inflates the grid item with attachToRoot set to false, because RecyclerView attaches the
     * view itself.
     */
    public AlbumViewHolder createAlbumViewHolder(ViewGroup parent, int position) {

        View albumView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list_item_grid, parent, false);
        return new AlbumViewHolder(albumView);
    }

    /**
     * Fills one row from the cursor at its current position. Example: a row with a null title
     * shows unknownAlbumName and takes the placeholder branch, even if it has an art path, so no
     * Glide load, palette task or entrance animation runs for it.
     */
    public void bindAlbumViewHolder(AlbumViewHolder holder, Cursor cursor) {

        // Remembered here so that getSectionName reads the same cursor the rows come from.
        currentCursor = cursor;

        String album = cursor.getString(albumColumn);
        // This flag also picks the art branch below: an album with an unknown title never loads
        // art.
        boolean unknown = album == null || album.equals(MediaStore.UNKNOWN_STRING);
        if (unknown) album = unknownAlbumName;
        holder.albumName.setText(album);

        String artist = cursor.getString(artistColumn);
        boolean unknownArtist = artist == null || artist.equals(MediaStore.UNKNOWN_STRING);
        if (unknownArtist) artist = unknownArtistName;
        holder.artistName.setText(artist);

        String artworkUri = cursor.getString(albumArtColumn);
        // Read from column 0 rather than idColumn. This value keys the color cache, and
        // AlbumArtTask compares it with getItemId.
        long albumId = cursor.getLong(0);
        long songId = cursor.getLong(idColumn);
        if (unknown || (artworkUri == null || artworkUri.length() == 0)) {
            // A recycled holder may still wait for another album's cover and show its colors.
            Glide.clear(holder.albumArtView);
            holder.albumArtView.setImageDrawable(placeholderDrawable);
            // Light gray 0xffe5e5e5 is also the starting color of the bar animation in
            // startColorAnimations, so an animated row begins from this same look.
            holder.bottomBar.setBackgroundColor(0xffe5e5e5);
            int textColor = ContextCompat.getColor(fragment.getContext(), R.color.textcolor);
            holder.albumName.setTextColor(textColor);
            holder.artistName.setTextColor(textColor);

        } else {

            // Glide ties the request to the fragment's lifecycle, decodes in RGB_565, caches the
            // source on disk and shows a 30% size thumbnail first.
            Glide
                    .with(fragment)
                    .load(artworkUri)
                    .asBitmap()
                    .centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(placeholderDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .thumbnail(0.3F)
                    .into(holder.albumArtView);

            // The entrance animation and the color loading run only on this art branch.
            maybeAnimateEntrance(holder, cursor.getPosition());

            loadArtColors(holder, artworkUri, cursor.getPosition(), albumId);

        }


        // The position is taken at bind time, so it stays on the button until the row is bound
        // again.
        holder.menuButton.setTag(cursor.getPosition());

        // The row click listener is attached only when the fragment implements RowClickListener.
        if (fragment instanceof RowClickListener) {
            holder.bindClickListener(cursor.getPosition(), (RowClickListener) fragment);
        }

        // A new menu listener, carrying this holder and this cursor, is attached on every bind.
        holder.menuButton.setOnClickListener(new AlbumMenuClickListener(this, holder, cursor));


    }




    /**
     * Background job for one row: it waits while the entrance animation is still active, decodes
     * the art file, and hands the bitmap to a Palette. Afterwards it places the bitmap, but only
     * if the holder still shows this album.
     */
    class AlbumArtTask extends BackgroundExecutor.Task {

        AlbumViewHolder holder;
        private String artPath;
        private Bitmap albumArt;
        long albumId;
        private ValueAnimator bodyAnimator;
        private ValueAnimator colorAnimator;
        private ValueAnimator titleAnimator;
        /**
         * The row's position, used to stagger the initial sleep.
         */
        private int delayFactor;

        public AlbumArtTask(String artPath, AlbumViewHolder holder, long albumId, int delayFactor) {
            this.artPath = artPath;
            this.holder = holder;

            this.albumId = albumId;

            this.delayFactor = delayFactor;

        }

        @NonNull
        @Override
        public String getLogTag() {
            return "AlbumListAdapter-TAG";
        }

        @Nullable
        @Override
        protected Object doInBackground() throws InterruptedException {

            // While entrance animations are still active, the task sleeps 500 ms plus 100 ms per
            // row. For example, delayFactor 3 waits 800 ms, so later rows start later.
            if (!hasAnimated) {
                Thread.sleep(500 + (delayFactor * 100));
            }
            loadBitmap();
            if (this.albumArt != null) {
                // The palette result goes to a PaletteListener that receives this task.
                Palette.from(AlbumListAdapter.AlbumArtTask.this.albumArt).generate(new PaletteListener(this));

            }
            return null;
        }


        /**
         * Whether the holder still shows this task's album; a recycled holder shows another one.
         */
        boolean holderShowsAlbum() {
            return getItemId(holder.getAdapterPosition()) == albumId;
        }

        @Override
        protected void onPostExecute(@Nullable Object o) {
            // A failed decode leaves whatever Glide already put into the view, and a recycled
            // holder keeps its new album's art.
            if (this.albumArt != null && holderShowsAlbum()) {
                this.holder.albumArtView.setImageBitmap(albumArt);
            }
        }


        public void onColorsChanged(final int colors[], final long returnedAlbumId) {




        }

        /**
         * Runs three 800 ms animations side by side: the bar goes from light gray to
         * backgroundColor, and the two text colors go from the theme text color to bodyColor and
         * titleColor. Each animator has its own update listener. An exception thrown partway is
         * logged, and any animators after that point are not started.
         */
        void startColorAnimations(int backgroundColor, int bodyColor, int titleColor) {
            try {
                colorAnimator = createColorAnimator(0xffe5e5e5, backgroundColor);
                colorAnimator.addUpdateListener(new BackgroundAnimatorListener(this));
                colorAnimator.start();

                bodyAnimator = createColorAnimator(ContextCompat.getColor(fragment.getContext(), R.color.textcolor), bodyColor);
                bodyAnimator.addUpdateListener(new TextColorAnimatorListener(this));
                bodyAnimator.start();

                titleAnimator = createColorAnimator(ContextCompat.getColor(fragment.getContext(), R.color.textcolor), titleColor);
                titleAnimator.addUpdateListener(new TextColorUpdater(this));
                titleAnimator.start();
            } catch (Exception e) {
                Log.e("COLOR ANIMATE EXCEPTION", e.toString());
            }

        }


        /**
         * ArgbEvaluator blends each color channel separately, so the transition passes through
         * intermediate colors rather than through arbitrary integers.
         */
        private ValueAnimator createColorAnimator(int colorFrom, int colorTo) {
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.setDuration(800);
            return colorAnimation;
        }


        /**
         * Returns {background, body text, title text} taken from the first swatch present, checked
         * in the order vibrant, dark vibrant, dark muted. With no swatch, it falls back to the
         * pagestrip color, white and light gray.
         */
        int[] extractColors(Palette palette) {
            int[] colors = new int[3];

            if (palette.getVibrantSwatch() != null) {
                colors[0] = palette.getVibrantSwatch().getRgb();
                colors[1] = palette.getVibrantSwatch().getBodyTextColor();
                colors[2] = palette.getVibrantSwatch().getTitleTextColor();
            } else if (palette.getDarkVibrantSwatch() != null) {
                colors[0] = palette.getDarkVibrantSwatch().getRgb();
                colors[1] = palette.getDarkVibrantSwatch().getBodyTextColor();
                colors[2] = palette.getDarkVibrantSwatch().getTitleTextColor();
            } else if (palette.getDarkMutedSwatch() != null) {
                colors[0] = palette.getDarkMutedSwatch().getRgb();
                colors[1] = palette.getDarkMutedSwatch().getBodyTextColor();
                colors[2] = palette.getDarkMutedSwatch().getTitleTextColor();
            } else {
                colors[0] = ContextCompat.getColor(fragment.getContext(), R.color.pagestrip);
                colors[1] = ContextCompat.getColor(fragment.getContext(), android.R.color.white);
                colors[2] = 0xffe5e5e5;
            }
            return colors;


        }


        /**
         * A null or missing path loads the big placeholder resource instead, so albumArt ends up
         * null only when decoding fails.
         */
        public void loadBitmap() {


            if (artPath != null && fileExists(artPath)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;

                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inDither = true;
                Bitmap albumArt = BitmapFactory.decodeFile(artPath);
                this.albumArt = albumArt;
            } else {
                this.albumArt = BitmapFactory.decodeResource(fragment.getResources(),
                        R.drawable.ic_placeholder_big);
            }

        }

        private boolean fileExists(String path) {
            File f = new File(path);
            return f.exists();
        }


    }




    /**
     * Re-reads the column indices, because the new cursor may order columns differently. Returns
     * the previous cursor.
     */
    @Override
    public Cursor swapCursor(Cursor cursor) {
        Cursor old = super.swapCursor(cursor);
        bindColumns(cursor);
        // Setting currentCursor here keeps getSectionName on the new cursor even before any of its
        // rows is bound.
        currentCursor = cursor;
        return old;
    }


    /**
     * Moves the shared cursor to the tapped row, then reads that album's _ID (kept in albumId)
     * and its name for the menu actions.
     */
    void showAlbumMenu(final View v, Cursor cursor, final int position) {

        cursor.moveToPosition(position);
        final String albumId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));

        final String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));

        PopupMenu m = new PopupMenu(fragment.getActivity(), v);
        m.getMenuInflater().inflate(R.menu.menu_album, m.getMenu());

        m.setOnMenuItemClickListener(new AlbumMenuItemListener(this, albumId, album));

        m.show();

    }



    /**
     * The first bind at a position at or beyond animateLimit sets hasAnimated for good. After that
     * no row animates, even one scrolled back to the top.
     */
    private void maybeAnimateEntrance(AlbumViewHolder holder, int position) {

        if (!hasAnimated && position < animateLimit) {
            animateEntrance(holder, position);
        } else {

            hasAnimated = true;
        }
    }

    /**
     * Cached colors are used only once hasAnimated is true, so during the entrance phase every row
     * starts a task even when its colors are cached. Cached arrays hold {bar, album text, artist
     * text}, and the bar color is also recorded on the holder.
     */
    private void loadArtColors(AlbumViewHolder holder, String artworkUri, int position, long albumId) {

        if (AppCache.getInstance().getColorCache().get(albumId) != null && hasAnimated) {

            int[] colors = AppCache.getInstance().getColorCache().get(albumId);
            holder.bottomBar.setBackgroundColor(colors[0]);
            holder.albumName.setTextColor(colors[1]);
            holder.artistName.setTextColor(colors[2]);
            holder.backgroundColor = colors[0];

        } else {
            AlbumArtTask albumArtTask = new AlbumPaletteCallback(this, artworkUri, holder, albumId, position, holder);
            albumArtTask.execute();
        }

    }

    /**
     * Each row starts transparent and 800 px lower, then slides up and fades in over 500 ms. The
     * start delay of 10 ms plus 100 ms per position staggers the rows; row 2 starts at 210 ms.
     */
    private void animateEntrance(AlbumViewHolder holder, int position) {
        holder.itemRoot.setAlpha(0f);
        holder.itemRoot.setTranslationY(800);
        holder.itemRoot.animate()
                .setInterpolator(new FastOutSlowInInterpolator())
                .translationY(0)
                .alpha(1f)
                .setDuration(500)
                .setStartDelay(10 + (position * 100))
                .start();
    }

    //Alphabeticlal section

    @NonNull
    @Override
    public String getSectionName(int position) {

        // The section is the album title's first character as stored, with case kept. Without a
        // cursor or a title it is empty.
        String section = "";
        if (currentCursor != null) {
            // This changes the position of the cursor shared with the row binding.
            currentCursor.moveToPosition(position);
            String album = currentCursor.getString(albumColumn);
            if (album != null) {
                section = album.substring(0, 1);
            }
        }
        return section;
    }


    /**
     * Looks up the grid item's views once, when the holder is created. backgroundColor records the
     * bar color that was applied from the cache.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {

        View itemRoot;
        ImageView albumArtView, menuButton;
        LinearLayout bottomBar;

        TextView artistName;

        TextView albumName;

        public int backgroundColor;

        public AlbumViewHolder(View v) {
            super(v);
            itemRoot = v;

            albumName = (TextView) v.findViewById(R.id.album_name);
            menuButton = (ImageView) v.findViewById(R.id.menu);
            artistName = (TextView) v.findViewById(R.id.album_list_artist);
            albumArtView = (ImageView) v.findViewById(R.id.albumimageView1);
            bottomBar = (LinearLayout) v.findViewById(R.id.album_list_bottom);


        }

        /**
         * Replaces the item's click listener with one built from this holder, the given listener
         * and the bind-time position.
         */
        public void bindClickListener(int position, RowClickListener listener) {
            itemView.setOnClickListener(new AlbumItemClickListener(this, listener, position));
        }
    }


}
