package com.fendarix.x.notepad.data;

import android.content.Context;

import com.fendarix.x.notepad.R;
import com.fendarix.x.notepad.app.App;

import java.util.ArrayList;

import app.database.NoteDao;
import app.notes.main.ClearRecycleBinCoroutine;
import app.notes.main.CreateFolderCoroutine;
import app.notes.main.DeleteFolderCoroutine;
import app.notes.main.MainInteractor;
import app.notes.main.RenameFolderCoroutine;
import di.AppComponent;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import model.Folder;
import model.Note;

/**
 * The older screens' database: the app's one NoteDao and its MainInteractor (the same tables),
 * called synchronously on the caller's thread. open() hands it the application before first use.
 */
public class NoteDatabase {

	private static MainInteractor interactor;

	public static void open(Context context) {
		AppComponent component = (AppComponent) ((App) context.getApplicationContext()).getAppComponent();
		interactor = component.getMainInteractorProvider().get();
	}

	private static NoteDao dao() {
		return interactor.getDao();
	}

	/** Main, favourites, the user folders, then the recycle bin last. */
	public static ArrayList<Folder> getFolders(String mainName, String favName, String binName) {
		return new ArrayList<>(dao().getFolders(new String[]{mainName, favName, binName}, 0));
	}

	/** sort is the sort dialog's index: 0 newest first, 1 by date, 2 by title, 3 by colour. */
	public static ArrayList<Note> getNotes(String table, int sort) {
		return interactor.queryNotesSorted(sort, table);
	}

	public static void createFolder(String name) {
		run((scope, cont) -> new CreateFolderCoroutine(interactor, name, names(), 0, 0).execute(cont));
	}

	public static void renameFolder(String table, String name) {
		run((scope, cont) -> new RenameFolderCoroutine(interactor, table, name, names(), 0, 0).execute(cont));
	}

	public static void deleteFolder(String table) {
		run((scope, cont) -> new DeleteFolderCoroutine(interactor, table, "table1", names(), 0, 0).execute(cont));
	}

	public static void clearRecycleBin() {
		run((scope, cont) -> new ClearRecycleBinCoroutine(interactor, "recycle_bin", 0).execute(cont));
	}

	public static void moveToRecycleBin(String table, int id) {
		dao().moveToRecycleBin(id, table);
	}

	public static void restoreNote(int id) {
		dao().restoreNote(id);
	}

	public static void deleteNote(String table, int id) {
		dao().deleteNote(id, table);
	}

	public static void moveNote(int id, String fromTable, String toTable, String toName) {
		dao().removeNoteToFolder(id, fromTable, toTable, toName);
	}

	/** Every query closes its own cursor, so none is left open here. */
	public static void closeCursor() {
	}

	/** Closes the database; the next call opens it again. */
	public static void close() {
		synchronized (dao()) {
			dao().getHelper().close();
		}
	}

	/** Runs a folder coroutine of the current version to its end on this thread. */
	private static void run(Function2<CoroutineScope, Continuation<? super Object>, Object> job) {
		try {
			BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, job);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private static String[] names() {
		Context context = dao().getContext();
		return new String[]{context.getString(R.string.main_folder),
				context.getString(R.string.favorites_folder), context.getString(R.string.recycle_bin)};
	}
}
