/*
 * Shows the About screen with a back toolbar, a version label and three rows. The rows open an
 * email composer, the privacy policy in a viewer, or the ad consent dialog. onViewCreated wires
 * these once the view binding is available, then passes the host activity to setupActivity. Launch
 * failures, such as no installed app handling the intent, are caught and ignored.
 */
package com.fendarix.x.notepad.ui_more.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.databinding.FragmentAboutBinding
import com.fendarix.x.notepad.ui.base.BaseFragment
import consent.ConsentDialog
import utils.setupActivity

class AboutFragment : BaseFragment(R.layout.fragment_about) {

    private val binding by viewBinding(FragmentAboutBinding::bind)
    /**
     * Holds the consent dialog most recently opened from this screen and is cleared in onDestroy.
     */
    private var consentManager: ConsentDialog? = null

    private fun initToolbar(): Toolbar {
        return binding.toolbar.apply {
            setTitle(R.string.more)
            setNavigationIcon(R.drawable.ic_arrow_back)
            // The back arrow defers to the activity's own back handling.
            setNavigationOnClickListener { onNavigationClick(it) }
        }
    }

    private fun setClicks() {
        with(binding) {
            clFeedback.setOnClickListener { onFeedbackClick(it) }
            clPrivacyPolicy.setOnClickListener { onPrivacyPolicyClick(it) }
            clPersonalizedAds.setOnClickListener { onPersonalizedAdsClick(it) }
        }
    }

    private fun onNavigationClick(view: View) {
        activity?.onBackPressed()
    }

    private fun setVersion() {
        binding.tvVersion.text = getString(R.string.version) + ": 3.5.5"
    }

    private fun onPersonalizedAdsClick(view: View) {
        activity?.let {
            // Each tap creates a new dialog and replaces the reference to any earlier one.
            consentManager = ConsentDialog().apply { show(it, true) }
        }
    }

    private fun onFeedbackClick(view: View) {
        // ACTION_SENDTO with a mailto: URI limits handlers to email apps, while the recipient and
        // subject travel as extras.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(FEEDBACK_ADDRESS))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject))
        }
        try {
            // A chooser lets the user pick the mail app on each send, and a null title falls back
            // to the system default title.
            startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
            // No app available to handle the intent
        }
    }

    private fun onPrivacyPolicyClick(view: View) {
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse(PRIVACY_POLICY_URL)
        ).run {
            try {
                // The intent is started through the activity, so nothing happens while the
                // fragment is detached.
                activity?.startActivity(this)
            } catch (e: Exception) {
                // No app available to handle the intent
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        setVersion()
        setClicks()
        // Runs after the toolbar and clicks are set up, and is skipped when no activity is
        // attached.
        activity?.let(::setupActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        consentManager = null
    }

    companion object {
        private const val FEEDBACK_ADDRESS = "support@mail.example"
        private const val PRIVACY_POLICY_URL =
            "https://docs.example/privacy-policy.html"
    }
}
