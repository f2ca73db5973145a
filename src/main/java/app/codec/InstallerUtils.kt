/*
 * Supports self-update on Android: it launches the package installer for an APK in cache/updates,
 * reports which installer the app came from, and opens the setting that allows installs.
 * InstallerUtils forwards to the three functions under other names.
 */
package app.codec

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.peldalia.peldalia_cinema.MainActivity
import java.io.File

/** 启动系统安装界面：FileProvider 暴露 cache/updates，禁止外部传任意路径。 */
internal fun installUpdateApk(activity: MainActivity, path: String?) {
    // Canonicalizing both paths resolves '..' segments and symlinks, so the parent check compares
    // real locations. A null path throws IllegalArgumentException.
    val file = File(requireNotNull(path) { "path is required" }).canonicalFile
    val updateDir = File(activity.cacheDir, "updates").canonicalFile
    // Only direct children of cache/updates pass; files in subdirectories or missing files throw
    // IllegalArgumentException.
    require(file.parentFile == updateDir && file.isFile) { "apk must be a file in cache/updates" }
    // getUriForFile throws unless a FileProvider with this authority is declared and shares the
    // directory that holds the file.
    val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.selfupdate", file)
    activity.startActivity(
        Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION),
    )
}

/** 读取安装器包名与 initiator，API 30+ 走 InstallSourceInfo。 */
internal fun getInstallerInfo(activity: MainActivity): Map<String, String?> {
    val manager = activity.packageManager
    val packageName = activity.packageName
    // From API 30, both names come from InstallSourceInfo; older releases expose only the
    // installer, so initiator is null.
    return if (Build.VERSION.SDK_INT >= 30) {
        val source = manager.getInstallSourceInfo(packageName)
        mapOf("installer" to source.installingPackageName, "initiator" to source.initiatingPackageName)
    } else {
        @Suppress("DEPRECATION")
        val installer = manager.getInstallerPackageName(packageName)
        mapOf("installer" to installer, "initiator" to null)
    }
}

/** 打开系统「允许该应用安装 APK」授权页。 */
internal fun openUnknownSourcesSettings(activity: MainActivity) {
    val intent = if (Build.VERSION.SDK_INT >= 26) {
        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${activity.packageName}"))
    } else {
        Intent(Settings.ACTION_SECURITY_SETTINGS)
    }
    activity.startActivity(intent)
}

/** The names that app.dispatch.CallbackAdapter calls these functions by. */
object InstallerUtils {
    fun installSource(activity: MainActivity): Map<String, String?> = getInstallerInfo(activity)

    fun openInstallPermissionSettings(activity: MainActivity) = openUnknownSourcesSettings(activity)

    fun install(activity: MainActivity, path: String?) = installUpdateApk(activity, path)
}
