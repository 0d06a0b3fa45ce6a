// Stand-in for the obfuscated support-library Fragment (android.support.v4.app.h): the real
// androidx Fragment; the obfuscated hooks are called from the real lifecycle.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class h extends Fragment {

	/** getActivity() */
	public final FragmentActivity k() {
		return getActivity();
	}

	/** getContext() */
	public final Context i() {
		return getContext();
	}

	/** getLayoutInflater() */
	public final LayoutInflater r() {
		return getLayoutInflater();
	}

	/** getString(int) */
	public final String a(int resId) {
		return getString(resId);
	}

	/** startActivity(Intent) */
	public final void a(Intent intent) {
		startActivity(intent);
	}

	/** setHasOptionsMenu(boolean) */
	public final void d(boolean hasMenu) {
		setHasOptionsMenu(hasMenu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	/** onCreateView(LayoutInflater, ViewGroup, Bundle) */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		a(context);
	}

	/** onAttach(Context) */
	public void a(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		a(savedInstanceState);
	}

	/** onCreate(Bundle) */
	public void a(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		a(menu, inflater);
	}

	/** onCreateOptionsMenu(Menu, MenuInflater) */
	public void a(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return a(item);
	}

	/** onOptionsItemSelected(MenuItem) */
	public boolean a(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		v();
	}

	/** onPause() */
	public void v() {
		super.onPause();
	}
}
