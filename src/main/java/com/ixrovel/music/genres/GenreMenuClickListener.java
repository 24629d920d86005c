package com.ixrovel.music.genres;

import android.view.View;

class GenreMenuClickListener implements View.OnClickListener {

    final GenreAdapter adapter;
    final GenreAdapter.GenreViewHolder holder;
    final int genreId ;
    final String genreName;


    GenreMenuClickListener(final GenreAdapter adapter,final GenreAdapter.GenreViewHolder holder, int genreId, String name) {
        this.adapter = adapter;
        this.holder=holder;
        this.genreId=genreId;
        this.genreName=name;
    }

    @Override
    public void onClick(View v) {
        // Does nothing unless the adapter's fragment is a GenresFragment, because the popup menu
        // is built there.
        if (adapter.fragment instanceof GenresFragment)
        ((GenresFragment) adapter.fragment).showGenreMenu(holder.menuButton,genreId,genreName);
    }
}
