/*
 * Hosts the main notes screen: a drawer lists folders read from NoteDatabase, and the embedded
 * FragmentMainNew shows the notes of the selected folder. The selected folder is tracked by three
 * fields (table name, display title and list index). They are restored from the "Main" preferences
 * in onCreate, changed by drawer clicks and folder edits, and written back by saveState in onPause
 * and from the exit prompt. When a folder fails to load, the code falls back to table1 at index 0
 * and shows an error toast. Back presses go through ExitPrompt, which counts exits and on the
 * thirtieth shows a rating dialog instead of closing.
 */
package com.fendarix.x.notepad.ui_new_version;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.fendarix.x.notepad.R;
import com.fendarix.x.notepad.app.App;
import model.Folder;
import com.fendarix.x.notepad.data.NoteDatabase;
import com.fendarix.x.notepad.ui_overall.ActivityNote;

import java.util.ArrayList;

/**
 * Implements FragmentMainNew.NotesChangeListener, whose onNotesRestored callback rebuilds the
 * folder drawer.
 */
public class ActivityMainNew extends AppCompatActivity implements FragmentMainNew.NotesChangeListener{

	DrawerLayout drawer;
	FloatingActionButton fab;
	RecyclerView rvFolders;

	ArrayList<Folder> folders;

	Toolbar toolbar = null;
	/**
	 * Back-press exit counter, persisted under the RateApp key. At 30 it triggers the rating
	 * dialog. Any answer stores 100, which is past 30, so the equality check no longer matches on
	 * later exits.
	 */
	int exitCount = 0;


	/**
	 * Table name of the open folder, passed to the fragment and NoteDatabase and compared with
	 * recycle_bin for the FAB; table1 is the fallback main folder.
	 */
	String currentFolderNameService = "table1";
	/**
	 * Title shown in the toolbar; restoreState replaces this default with the localized main
	 * folder string.
	 */
	String currentFolderName = "main";

	/**
	 * Index of the highlighted row in folders, so it must follow the order in which getFolders
	 * returns them.
	 */
	int currentPosition = 0;

	SharedPreferences prefs;

	/**
	 * Saving here covers every way of leaving the screen, including the FAB path, which finishes
	 * without calling saveState itself.
	 */
	@Override
	protected void onPause() {
		saveState();
		NoteDatabase.closeCursor();
		NoteDatabase.close();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Rebuilds the folder list and its adapter from the database.
	 */
	@Override
	public void onNotesRestored() {
		setupFolders();
	}

	/**
	 * Used only when a back press is not closing the drawer.
	 */
	private class ExitPrompt {
		void showRatePrompt() {

			// Example: with 29 restored, this press makes 30, resets the count to 0 and shows the
			// dialog without finishing; any other value saves the new count and closes.
			exitCount++;
			if (exitCount == 30) {
				exitCount = 0;
				// No leads to a second dialog offering exit or feedback mail, and Yes leads to one
				// offering the store page. Every button of those second dialogs sets 100, saves
				// and finishes. Dismissing a dialog without choosing leaves the activity open with
				// the count at 0.
				new AlertDialog.Builder(ActivityMainNew.this)
						.setTitle(R.string.r_first)
						.setIcon(R.drawable.ic_emoticon_black_48dp)
						.setNegativeButton(R.string.r_no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								new AlertDialog.Builder(ActivityMainNew.this)
										.setTitle(R.string.r_second_negative)
										.setNegativeButton(R.string.r_second_exit, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												exitCount = 100;
												saveState();
												finish();
											}
										})
										.setPositiveButton(R.string.r_second_send, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												exitCount = 100;
												// ACTION_SENDTO with a mailto URI limits the chooser
												// to apps that handle mail.
												Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
												Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.r_second_theme));
												startActivity(Intent.createChooser(Email, "..."));
												saveState();
												finish();
											}
										})
										.create().show();
							}
						})
						.setPositiveButton(R.string.r_yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								new AlertDialog.Builder(ActivityMainNew.this)
										.setTitle(R.string.r_second_positive)
										.setIcon(R.drawable.ic_star_outline_black_48dp)
										.setNegativeButton(R.string.r_no, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												exitCount = 100;
												saveState();
												finish();
											}
										})
										.setPositiveButton(R.string.r_yes, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												// Opens this app's store listing with a plain VIEW
												// intent.
												Intent viewIntent =
														new Intent("android.intent.action.VIEW",
																Uri.parse("https://play.google.com/store/apps/details?id=com.fendarix.x.notepad"));
												startActivity(viewIntent);
												exitCount = 100;
												saveState();
												finish();
											}
										})
										.create().show();
							}
						}).create().show();
			} else {
				saveState();
				finish();
			}
		}
	}

	/**
	 * Keys must match those read in restoreState; apply writes asynchronously, so it does not
	 * block onPause.
	 */
	public void saveState() {
		prefs = getSharedPreferences("Main", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("RateApp", exitCount);
		editor.putString("currentFolderNameService", currentFolderNameService);
		editor.putString("currentFolderName", currentFolderName);
		editor.putInt("currentPosition", currentPosition);

		editor.apply();
	}

	/**
	 * First-run defaults are the main folder at index 0 with a zero exit count.
	 */
	public void restoreState() {
		prefs = getSharedPreferences("Main", MODE_PRIVATE);
		exitCount = prefs.getInt("RateApp", 0);
		currentFolderNameService = prefs.getString("currentFolderNameService", "table1");
		currentFolderName = prefs.getString("currentFolderName", getString(R.string.main_folder));
		currentPosition = prefs.getInt("currentPosition", 0);
	}

	/**
	 * Asks for confirmation first; the No button does nothing.
	 */
	private void deleteFolder(final String tableName) {
		new AlertDialog.Builder(ActivityMainNew.this)
				.setTitle(R.string.note_delete)
				.setMessage(R.string.delete_dialog)
				.setIcon(R.drawable.ic_alert_black_48dp)
				.setNegativeButton(R.string.r_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) { }
				})
				.setPositiveButton(R.string.r_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The view is reset to the main folder afterwards because the deleted
						// table may be the one open or highlighted.
						NoteDatabase.deleteFolder(tableName);
						resetToMainFolder();
					}
				}).create().show();
	}

	/**
	 * Reads the folder list, highlights currentPosition, and attaches a fresh adapter with click
	 * and long-click handlers.
	 */
	private void setupFolders(){
		try{
			folders = NoteDatabase.getFolders(getString(R.string.main_folder),
					getString(R.string.favorites_folder),
					getString(R.string.recycle_bin));

			// Throws when the restored index is out of range, for example index 4 when only four
			// folders remain; the catch below then highlights index 0 instead.
			folders.get(currentPosition).setSelected(true);

			final FolderAdapter adapter = new FolderAdapter(this, folders);
			rvFolders.setAdapter(adapter);

			adapter.setOnFolderClickListener(
					new FolderAdapter.OnFolderClickListener() {
						@Override
						public void onFolderClick(final String tableName, final String folderName, int position) {
							// Clears every flag so only the clicked row ends up highlighted.
							for (Folder folder : folders) {
								folder.setSelected(false);
							}
							folders.get(position).setSelected(true);

							// The adapter is refreshed before the fields change, so the highlight
							// moves even if the folder load below fails.
							adapter.refresh();
							currentFolderNameService = tableName;
							currentFolderName = folderName;
							currentPosition = position;

							// If the chosen table cannot be loaded, the state drops back to table1
							// at index 0 and loading is retried once; a failing retry is only
							// logged.
							try{
								mainFragment.loadFolder(currentFolderNameService);
							} catch (Exception e){
								try{
									currentFolderNameService = "table1";
									currentFolderName = getString(R.string.main_folder);
									currentPosition = 0;
									setTitle(currentFolderName);
									mainFragment.loadFolder(currentFolderNameService);
								} catch (Exception e2){
									e2.printStackTrace();
								}
								Toast.makeText(getApplicationContext(), "Error: dbReadMain", Toast.LENGTH_LONG).show();
							}
							setTitle(currentFolderName);
							drawer.closeDrawer(Gravity.START);
							// Invalidating makes the options menu be rebuilt for the newly opened
							// folder.
							ActivityCompat.invalidateOptionsMenu(ActivityMainNew.this);
							updateFabVisibility();
						}
					});
			adapter.setOnFolderLongClickListener(
					new FolderAdapter.OnFolderLongClickListener() {
						@Override
						public void onFolderLongClick(final String tableName, final String folderName) {
							final String[] items = {getString(R.string.rename_folder), getString(R.string.delete_folder)};
							new AlertDialog.Builder(ActivityMainNew.this)
									.setTitle(
											folderName)
									.setIcon(R.drawable.folder_black)
									.setItems(items, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int item) {
											// Indices follow the items array: 0 renames, 1
											// deletes.
											switch (item) {
												case 0:
													renameFolder(tableName);
													break;
												case 1:
													deleteFolder(tableName);
													break;
											}
										}
									}).create().show();
						}
					});
		} catch (Exception e){
			// Fallback path: rebuilds the same adapter and handlers but highlights the first
			// folder. currentPosition keeps its old value.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Error: setRvData", Toast.LENGTH_LONG).show();
			folders = NoteDatabase.getFolders(getString(R.string.main_folder),
					getString(R.string.favorites_folder),
					getString(R.string.recycle_bin));

			folders.get(0).setSelected(true);

			final FolderAdapter adapter = new FolderAdapter(this, folders);
			rvFolders.setAdapter(adapter);

			adapter.setOnFolderClickListener(
					new FolderAdapter.OnFolderClickListener() {
						@Override
						public void onFolderClick(final String tableName, final String folderName, int position) {
							for (Folder folder : folders) {
								folder.setSelected(false);
							}
							folders.get(position).setSelected(true);


							adapter.refresh();
							currentFolderNameService = tableName;
							currentFolderName = folderName;
							currentPosition = position;

							try{
								mainFragment.loadFolder(currentFolderNameService);
							} catch (Exception e){
								try{
									currentFolderNameService = "table1";
									currentFolderName = getString(R.string.main_folder);
									currentPosition = 0;
									setTitle(currentFolderName);
									mainFragment.loadFolder(currentFolderNameService);
								} catch (Exception e2){
									e2.printStackTrace();
								}
								Toast.makeText(getApplicationContext(), "Error: dbReadMain", Toast.LENGTH_LONG).show();
							}
							setTitle(currentFolderName);
							drawer.closeDrawer(Gravity.START);
							ActivityCompat.invalidateOptionsMenu(ActivityMainNew.this);
							updateFabVisibility();
						}
					});
			adapter.setOnFolderLongClickListener(
					new FolderAdapter.OnFolderLongClickListener() {
						@Override
						public void onFolderLongClick(final String tableName, final String folderName) {
							final String[] items = {getString(R.string.rename_folder), getString(R.string.delete_folder)};
							new AlertDialog.Builder(ActivityMainNew.this)
									.setTitle(
											folderName)
									.setIcon(R.drawable.folder_black)
									.setItems(items, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int item) {
											switch (item) {
												case 0:
													renameFolder(tableName);
													break;
												case 1:
													deleteFolder(tableName);
													break;
											}
										}
									}).create().show();
						}
					});
		}
	}

	/**
	 * The fields are reset before setupFolders so that its highlight lands on index 0.
	 */
	private void resetToMainFolder(){
		currentFolderNameService = "table1";
		currentFolderName = getString(R.string.main_folder);
		currentPosition = 0;
		setTitle(currentFolderName);

		setupFolders();

		// Same load-and-retry pattern used after drawer clicks and in onCreate.
		try{
			mainFragment.loadFolder(currentFolderNameService);
		} catch (Exception e){
			try{
				currentFolderNameService = "table1";
				currentFolderName = getString(R.string.main_folder);
				currentPosition = 0;
				setTitle(currentFolderName);
				mainFragment.loadFolder(currentFolderNameService);
			} catch (Exception e2){
				e2.printStackTrace();
			}
			Toast.makeText(ActivityMainNew.this, "Error: dbReadMain", Toast.LENGTH_LONG).show();
		}
		ActivityCompat.invalidateOptionsMenu(ActivityMainNew.this);
		updateFabVisibility();
	}

	/**
	 * The FAB is hidden in the recycle bin so new notes cannot be started there.
	 */
	private void updateFabVisibility(){
		if (currentFolderNameService.equals("recycle_bin")) {
			fab.setVisibility(View.GONE);
		} else {
			fab.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The typed text is passed on as is, including when empty. The dialog has only an OK button,
	 * so dismissing it changes nothing.
	 */
	public void renameFolder(final String tableName) {
		View dialogLayout = getLayoutInflater().inflate(R.layout.new_folder_dialog, null);
		final EditText editText = dialogLayout.findViewById(R.id.editText1);

		AlertDialog.Builder alert = new AlertDialog.Builder(ActivityMainNew.this);
		alert.setView(dialogLayout)
				.setTitle(R.string.rename_folder)
				.setMessage(R.string.enter_new_folder_name)
				.setIcon(R.drawable.folder_black)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The whole drawer is rebuilt after renaming so the new name shows, and
						// the main folder is opened.
						String inputValue = editText.getText().toString();
						NoteDatabase.renameFolder(tableName, inputValue);
						resetToMainFolder();
					}
				});

		AlertDialog dialog = alert.create();

		// The window is available only after create, and the soft input mode is set before show,
		// so the keyboard opens with the dialog.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	/**
	 * Same dialog layout as renameFolder; OK creates the folder and resets to the main folder so
	 * the new entry appears in the drawer.
	 */
	public void createFolder(){
		View dialogLayout = getLayoutInflater().inflate(R.layout.new_folder_dialog, null);
		final EditText editText = dialogLayout.findViewById(R.id.editText1);

		AlertDialog.Builder alert = new AlertDialog.Builder(ActivityMainNew.this);
		alert.setView(dialogLayout)
				.setTitle(R.string.new_folder)
				.setMessage(R.string.enter_folder_name)
				.setIcon(R.drawable.folder_plus_black)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						String inputValue = editText.getText().toString();
						NoteDatabase.createFolder(inputValue);
						resetToMainFolder();
					}
				});

		AlertDialog dialog = alert.create();

		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	/**
	 * Fragment declared in the layout; it is null until onCreate looks it up.
	 */
	FragmentMainNew mainFragment;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("MyTag", "------------onCreateMainNew-----------");
      	// Passing null skips restoring saved instance state; this screen restores its state from
      	// preferences instead.
      	super.onCreate(null);
        // The database is opened before the fragment load and the folder list read below.
        NoteDatabase.open(this);
        setContentView(R.layout.activity_main_new);

        // Restored before setTitle, the FAB handler and the first load, all of which read these
        // fields.
        restoreState();
        setTitle(currentFolderName);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fab = findViewById(R.id.fab);
        //	-------FloatingButton--------
        fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the open folder so the new note is inserted there; this activity
				// finishes, and onPause saves the state.
				Intent i = new Intent(ActivityMainNew.this, ActivityNote.class);
				i.putExtra("Action","INSERT");
				i.putExtra("CurrentFolderNameService", currentFolderNameService);
				i.putExtra("CurrentFolderName", currentFolderName);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
			}
		});

        // Called after restoreState so that a restored recycle bin folder starts with the FAB
        // hidden.
        updateFabVisibility();
        
        //------------------Drawer---------------------------------------------
        drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation icon to the drawer; syncState sets the icon to match the
        // drawer's current open state.
        ActionBarDrawerToggle DrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer, R.string.drawer);
        drawer.addDrawerListener(DrawerToggle);
        DrawerToggle.syncState();
        // mainFragment must be assigned before the first loadFolder call below.
        mainFragment = (FragmentMainNew) getSupportFragmentManager().findFragmentById(R.id.fragmentMainNew);
        
        // First load of the restored folder, falling back to table1 if it fails.
        try{
            mainFragment.loadFolder(currentFolderNameService);
        } catch (Exception e){
            try{
                currentFolderNameService = "table1";
                currentFolderName = getString(R.string.main_folder);
                currentPosition = 0;
                setTitle(currentFolderName);
                mainFragment.loadFolder(currentFolderNameService);
            } catch (Exception e2){
                e2.printStackTrace();
            }
            Toast.makeText(ActivityMainNew.this, "Error: dbReadMain", Toast.LENGTH_LONG).show();
        }

        final ImageView iv_folder_add = findViewById(R.id.addFolder);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_2);
        iv_folder_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_folder_add.startAnimation(animation);
				// Folder creation is available only once the app is purchased.
				if (Boolean.TRUE.equals(App.Companion.isPurchase())) {
					createFolder();
				} else {
					Toast.makeText(getApplicationContext(), R.string.toast_not_available, Toast.LENGTH_LONG).show();
				}
			}
		});

        // setupFolders runs last because it needs the layout manager set here and the drawer that
        // its click handler closes.
        rvFolders = findViewById(R.id.rvFolders);
  		rvFolders.setLayoutManager(new LinearLayoutManager(this));//линейный лейаут для списка
  		setupFolders();
	}

	/**
	 * The first back press closes an open drawer; otherwise the exit prompt decides whether to
	 * close or ask for a rating.
	 */
	@Override
	public void onBackPressed() {
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else  {
			new ExitPrompt().showRatePrompt();
		}
	}

}
