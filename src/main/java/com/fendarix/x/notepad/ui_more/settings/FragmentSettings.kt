/*
 * Hosts the settings screen. It sets a toolbar whose back icon triggers the activity's back press,
 * then embeds a Settings preference fragment in flContainer through the child fragment manager.
 */
package com.fendarix.x.notepad.ui_more.settings

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.databinding.FragmentSettingsBinding
import com.fendarix.x.notepad.ui.base.BaseFragment

class FragmentSettings : BaseFragment(R.layout.fragment_settings) {

    private val binding: FragmentSettingsBinding by viewBinding {
        FragmentSettingsBinding.bind(it.requireView()) }

// Overrides =======================================================================================
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter transition waits until the child fragment is attached, so the screen does not
        // animate in empty.
        postponeEnterTransition()
        binding.toolbar.apply {
            setTitle(R.string.action_settings)
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { activity?.onBackPressed() }
        }
        // commitNow adds the child synchronously, so it exists before
        // startPostponedEnterTransition runs.
        childFragmentManager.beginTransaction().apply {
            // After recreation the child manager restores the existing Settings, and adding again
            // would stack a duplicate.
            if (savedInstanceState == null) {
                add(R.id.flContainer, Settings())
            }
        }.commitNow()

        startPostponedEnterTransition()
    }
}
