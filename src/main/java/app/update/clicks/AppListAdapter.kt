/*
 * Fills RecyclerView cards from a list of package names, looking up each row's details only when
 * it is bound. A bind asks AppDatabase for the app's name, version, icon and byte size, then
 * scales the size into Bytes, KB, MB or GB. The values go into an AppViewHolder, and an
 * AppInfoClickListener is attached that receives this adapter with the row's package, name and
 * version.
 */
package app.update.clicks

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvefen.software.android.phone.apps.update.checker.R

import app.update.utils.AppDatabase
import com.bumptech.glide.Glide

class AppListAdapter(context: Context, array: ArrayList<String>, update: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list: ArrayList<String> = array
    /**
     * Exposed as a plain Java field, so code holding the adapter can read the context directly.
     */
    @JvmField val context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.recycler_items_app_list,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe to cast because onCreateViewHolder only creates AppViewHolder.
        val viewHolder: AppViewHolder = holder as AppViewHolder
        val appUtil = AppDatabase(context)
        val pkgName: String = list[position]

        // getAppInfo must return a String for APP_NAME or this cast throws; the version stays
        // untyped and is shown through toString.
        val appName: String = appUtil.getAppInfo(pkgName, "APP_NAME") as String
        var fileSize = appUtil.getSize(context, pkgName)
        val appVersion = appUtil.getAppInfo(pkgName, "APP_VERSION")
        var format = "Bytes"

        // Converting size in bytes to the adapted unit
        fileSize = if (fileSize < 1024) {
            // Sizes under 1024 keep their value and the Bytes unit.
            fileSize
        } else if (fileSize < 1024 * 1024) {
            // Each branch divides by the largest power of 1024 the size reaches: 1536 is at least
            // 1024 but below 1048576, so it becomes 1536 / 1024 = 1.5 in KB; exactly 1024 already
            // counts as KB.
            format = "KB"
            fileSize / 1024
        } else if (fileSize < 1024 * 1024 * 1024) {
            format = "MB"
            fileSize / (1024 * 1024)
        } else {
            // 1024 * 1024 * 1024 is 1073741824, still within Int range; anything at or above it is
            // shown in GB, as there is no larger unit.
            format = "GB"
            fileSize / (1024 * 1024 * 1024)
        }
        // Two decimals with no space before the unit, so 1.5 in KB renders as 1.50KB; %.2f needs a
        // floating-point size and follows the default locale's decimal separator.
        var fileSize2 = String.format("%.2f", fileSize) + format

        // Getting app Icon
        val appIcon: Drawable = appUtil.getAppInfo(pkgName, "APP_ICON") as Drawable

        // all required details are extracted and ready to use
        Glide.with(context).load(appIcon).placeholder(R.mipmap.ic_launcher)
            .into(viewHolder.icon)
        viewHolder.name.text = appName
        viewHolder.version.text = appVersion.toString()
        viewHolder.size.text = fileSize2

        // Set again on every bind, so a recycled card always carries the listener for the row it
        // currently shows.
        viewHolder.itemView.setOnClickListener(
            AppInfoClickListener(
                this,
                pkgName,
                appName,
                appVersion
            )
        )
    }

    override fun getItemCount() = list.size

    class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.iv_image)
        val name = itemView.findViewById<TextView>(R.id.tv_app_name)
            .apply { isSelected = true } // to enable marque
        val version = itemView.findViewById<TextView>(R.id.tv_version)
        val size = itemView.findViewById<TextView>(R.id.tv_size)
    }
}
