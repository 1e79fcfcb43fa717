/*
 * Binds package names to cards the same way AppListAdapter does: the name, version, icon and size
 * are looked up through AppDatabase, and the size is scaled by powers of 1024. Rows are held in
 * AppInfoAdapter.InfoViewHolder, and each card gets an UpdateClickListener built from this adapter
 * and the row's package, name and version.
 */
package app.update.clicks

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solvefen.software.android.phone.apps.update.checker.R

import app.update.utils.AppDatabase
import com.bumptech.glide.Glide

class UpdateListAdapter(context: Context, array: ArrayList<String>, update: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list: ArrayList<String> = array
    @JvmField val context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Reuses InfoViewHolder, which reads the same view ids from the same layout, so no holder
        // class of its own is needed.
        return AppInfoAdapter.InfoViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.recycler_items_app_list,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates InfoViewHolder.
        val viewHolder: AppInfoAdapter.InfoViewHolder = holder as AppInfoAdapter.InfoViewHolder
        val appUtil = AppDatabase(context)
        val pkgName: String = list[position]

        // APP_NAME must come back as a String; the version is used untyped.
        val appName: String = appUtil.getAppInfo(pkgName, "APP_NAME") as String
        var fileSize = appUtil.getSize(context, pkgName)
        val appVersion = appUtil.getAppInfo(pkgName, "APP_VERSION")
        var format = "Bytes"

        // Converting size in bytes to the adapted unit
        fileSize = if (fileSize < 1024) {
            fileSize
        } else if (fileSize < 1024 * 1024) {
            // For example, 5242880 is below 1073741824 but not below 1048576, so it reaches the MB
            // branch: 5242880 / 1048576 = 5, shown as 5.00MB.
            format = "KB"
            fileSize / 1024
        } else if (fileSize < 1024 * 1024 * 1024) {
            format = "MB"
            fileSize / (1024 * 1024)
        } else {
            format = "GB"
            fileSize / (1024 * 1024 * 1024)
        }
        // The unit is appended with no space, and %.2f needs a floating-point size.
        var fileSize2 = String.format("%.2f", fileSize) + format

        // Getting app Icon
        val appIcon: Drawable = appUtil.getAppInfo(pkgName, "APP_ICON") as Drawable

        // all required details are extracted and ready to use
        Glide.with(context).load(appIcon).placeholder(R.mipmap.ic_launcher)
            .into(viewHolder.icon)
        viewHolder.name.text = appName
        viewHolder.version.text = appVersion.toString()
        viewHolder.size.text = fileSize2

        // Reassigned on every bind so recycled cards open the row they now display.
        viewHolder.itemView.setOnClickListener(
            UpdateClickListener(
                this,
                pkgName,
                appName,
                appVersion
            )
        )
    }

    /**
     * Counts the package names given at construction; nothing in this adapter changes the list.
     */
    override fun getItemCount() = list.size
}
