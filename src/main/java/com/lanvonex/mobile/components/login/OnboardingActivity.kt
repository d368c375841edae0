package com.lanvonex.mobile.components.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sak.player.R
import com.lanvonex.mobile.MobileActivity

/**
 * Hosts the login screen and moves on to the main screen once a login has finished.
 */
class OnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        val fragment = supportFragmentManager.findFragmentById(R.id.onboarding_container) as? LoginFragment
            ?: LoginFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.onboarding_container, it).commitNow()
            }
        fragment.callbacks.onLoginFinished = {
            startActivity(Intent(this, MobileActivity::class.java))
            finish()
        }
    }
}
