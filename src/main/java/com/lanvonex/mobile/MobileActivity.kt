package com.lanvonex.mobile

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import com.lanvonex.mobile.components.login.OnboardingActivity
import com.sak.player.R

/**
 * The launcher activity: its main screen is the content area with the navigation drawer beside it,
 * shown once someone is signed in.
 */
class MobileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no one signed in, the login screen comes first, on a new session if there is none;
        // it opens this activity again after the login.
        val sessionManager = AppInjection.sessionComponent().sessionManager
        if (!sessionManager.isLoggedIn()) {
            if (!sessionManager.hasSession()) sessionManager.createSession(sessionManager.getRegion())
            startActivity(Intent(this, OnboardingActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_mobile)
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer, R.string.close_drawer)
        drawerLayout.addDrawerListener(toggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toggle.syncState()
    }
}
