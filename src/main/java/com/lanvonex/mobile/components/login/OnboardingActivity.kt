package com.lanvonex.mobile.components.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sak.player.R
import com.lanvonex.mobile.AppInjection
import com.lanvonex.mobile.MobileActivity
import ssoprovider.ActivityResult

/**
 * Hosts the login screen and moves on to the main screen once a login has finished.
 */
class OnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // Google's sign-in screen opens over this activity; its result comes back below.
        AppInjection.ssoConfig.activity = this
        val fragment = supportFragmentManager.findFragmentById(R.id.onboarding_container) as? LoginFragment
            ?: LoginFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.onboarding_container, it).commitNow()
            }
        fragment.callbacks.onLoginFinished = {
            // A link that started the app while no one was signed in opens after the login.
            startActivity(Intent(this, MobileActivity::class.java).setData(intent?.data))
            finish()
        }
    }

    override fun onDestroy() {
        if (AppInjection.ssoConfig.activity === this) {
            AppInjection.ssoConfig.activity = null
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppInjection.ssoResults.onNext(ActivityResult(resultCode, data))
    }
}
