/*
 * A list page showing the notes of the table named in its "table" argument. newInstance stores
 * that name. onCreateView sets up the list and calls refresh, which opens the database and sets a
 * new adapter over the notes read for that table. refresh can be called from outside at any time
 * and does nothing until the view exists.
 */
package com.fendarix.x.notepad.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarix.x.notepad.R;
import com.fendarix.x.notepad.data.NoteDatabase;
import com.fendarix.x.notepad.ui_new_version.NoteAdapter;

/**
 * One page of the old main screen: the notes of one folder table, newest first.
 */
public class PageFragment extends Fragment {

    /**
     * Null until onCreateView runs; refresh treats it as the sign that the view exists.
     */
    RecyclerView recyclerView;

    public static PageFragment newInstance(String table) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString("table", table);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_old, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh();
        return view;
    }

    /**
     * Reloads the notes; before the page has its view there is nothing to reload.
     */
    public void refresh() {
        if (recyclerView == null) return;
        NoteDatabase.open(getContext());
        recyclerView.setAdapter(new NoteAdapter(getActivity(),
                NoteDatabase.getNotes(getArguments().getString("table"), 0)));
    }
}
