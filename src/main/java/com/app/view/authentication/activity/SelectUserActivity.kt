/*
 * Lets the user pick the citizen or verifier role, stores the choice in app preferences and opens
 * the matching login screen. The about link opens a PDF viewer. After creation, a stored role
 * makes the screen click the matching button itself, so a returning user skips the choice.
 */
package com.app.view.authentication.activity

import android.graphics.Paint
import android.os.Bundle
import android.widget.TextView
import com.app.base.BaseActivity
import com.app.data.model.UserType
import com.app.extension.circle
import com.app.extension.pushActivity
import com.app.view.epco.activity.PdfViewerActivity
import com.app.viewcomponent.HomeButton
import com.google.android.material.imageview.ShapeableImageView
import com.ralrobex.epcoplantation.R

class SelectUserActivity : BaseActivity(R.layout.activity_select_user) {

    override fun initUI() {
        findViewById<ShapeableImageView>(R.id.epco_logo).circle()

        findViewById<HomeButton>(R.id.btn_citizen).setOnClickListener {
            // The role is saved before navigating, and onPostCreate reads it on the next launch.
            repository.localStorage.appPreference.userType = UserType.CITIZEN.type
            pushActivity(CitizenLoginActivity::class.java)
        }

        findViewById<HomeButton>(R.id.btn_verifier).setOnClickListener {
            repository.localStorage.appPreference.userType = UserType.VERIFIER.type
            pushActivity(VerifierLoginActivity::class.java)
        }

        // Adds the underline flag to the existing paint flags of the about text.
        findViewById<TextView>(R.id.btn_about).paintFlags =
            findViewById<TextView>(R.id.btn_about).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.btn_about).setOnClickListener {
            pushActivity(PdfViewerActivity::class.java)
        }
    }

    override fun initObservers() {}

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // if already selected user
        val userType = repository.localStorage.appPreference.userType
        // With no stored role, the screen stays open for the user to choose.
        if (userType != null) {
            // Any stored value other than the verifier type, including an unknown one, leads to
            // the citizen path.
            when (userType) {
                UserType.VERIFIER.type -> {
                    // callOnClick runs the same listener as a tap, saving the role again and
                    // pushing the login screen.
                    findViewById<HomeButton>(R.id.btn_verifier).callOnClick()
                }

                else -> {
                    findViewById<HomeButton>(R.id.btn_citizen).callOnClick()
                }
            }
        }
    }
}
