/*
 * Shows the verifier profile stored in app preferences and leads to the password reset screen.
 * onCreate reads the cached VerifierProfileInfo and builds ProfileViewModel. onPostCreate then
 * copies the name, mobile, email, department and district into the form fields. The update button
 * opens ResetPwdActivity rather than saving edits.
 */
package com.app.view.profile.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.app.base.BaseActivity
import com.app.data.model.VerifierProfileInfo
import com.app.extension.pushActivity
import com.app.view.authentication.activity.ProfileDataSource
import com.app.view.authentication.activity.ProfileViewModel
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.activity_verifierprofile.*

class VerifierProfileActivity : BaseActivity(R.layout.activity_verifierprofile) {

    var profileInfo: VerifierProfileInfo? = null

    lateinit var profileViewModel: ProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The profile is read once per creation, so changes stored later are not shown until the
        // activity is created again.
        profileInfo = repository.localStorage.appPreference.verifierProfileInfo

        title = getString(R.string.my_profile_title)


        setBackOnToolbar()

        profileViewModel = ViewModelProviders.of(this,
            ProfileViewModel.FACTORY(ProfileDataSource.getInstance(repository)))
            .get(ProfileViewModel::class.java)

        // initObservers is called directly here, but its body is empty, so this call sets nothing
        // up.
        initObservers()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // A null profile leaves every field with its layout default.
        profileInfo?.let {
            et_name.setText(it.user_name)
            et_mob.setText(it.mobile)
            et_email.setText(it.email)
            et_dept.setText(it.dept_district_nm)
            et_dist.setText(it.dist_nm)
        }
    }

    override fun initUI() {
        // Nothing typed into the profile fields is saved or passed on to the reset screen.
        btn_update.setOnClickListener {
            pushActivity(ResetPwdActivity::class.java)
        }
    }

    override fun initObservers() {
    }

}
