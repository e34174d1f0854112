package com.school.stjoseph

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.school.stjoseph.activity.DashBoardActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app (not a test: Surefire's default run skips this class). It starts the portal
 * stand-in, launches SplashActivity in Robolectric, follows each activity the app starts, types
 * the phone number, OTP and PIN given as arguments (each optional, in that order; "sent" as the
 * OTP types the one the portal sent), then prints the text of the screen it ends on and saves a
 * PNG of it (target/screen.png, or -Dlauncher.png=FILE).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Robolectric loads the app in its own class loader; the arguments go over as a property
            // (-Dlauncher.args="PHONE OTP PIN" under Maven, whose exec.args the build's own step takes).
            if (args.isNotEmpty()) System.setProperty("launcher.args", args.joinToString(" "))
            // As the build's Surefire runs Robolectric (pom.xml argLine).
            if (System.getProperty("robolectric.usePreinstrumentedJars") == null)
                // Set only when not given on the command line, so -D still overrides it.
                System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore().run(Launcher::class.java)
            result.failures.forEach { println(it.trace) }
            // The exit code tells a caller whether the run passed: 0 on success, 1 on any failure.
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }

    @Test
    fun run() {
        // With no property, the empty string yields no arguments. Repeated spaces yield no empty
        // ones.
        val args = System.getProperty("launcher.args", "").split(" ").filter { it.isNotEmpty() }
        AppDriver.launch()
        AppDriver.settle()
        if (args.isNotEmpty()) {
            val sent = AppDriver.enterPhone(args[0])
            println("(the portal sent the OTP $sent)")
        }
        if (args.size > 1) {
            // "sent" types the OTP the portal reported, so a caller need not know it in advance.
            AppDriver.enterOtp(if (args[1] == "sent") AppDriver.otpSent().toString() else args[1])
            AppDriver.settle()
        }
        if (args.size > 2) {
            AppDriver.enterPin(args[2])
            // Waits up to 5000 ms for the PIN to open the dashboard. If it does not, the screen
            // reached is printed anyway.
            AppDriver.idleUntil(5000) { AppDriver.current is DashBoardActivity }
        }
        AppDriver.settle(1000)
        val activity = AppDriver.current!!
        println("==== " + activity.javaClass.simpleName)
        println(AppDriver.screenText())
        ShadowToast.getTextOfLatestToast()?.let { println("(toast) $it") }
        val view: View = activity.window.decorView
        // The bitmap is the size of the whole window, so the status area is included.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("launcher.png", "target/screen.png"))
        // parentFile is null for a bare file name, and then the current folder is used.
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(screen saved to ${file.absolutePath})")
    }
}
