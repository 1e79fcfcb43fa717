/*
 * Shows a list of AppEntry records in a RecyclerView, one card per entry. Each card is inflated
 * from the shared app-list layout and filled with the entry's stored name, version and size. The
 * icon is looked up by package name through AppDatabase and drawn by Glide. InfoViewHolder is also
 * used by UpdateListAdapter for its rows.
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

import app.update.model.AppEntry
import app.update.utils.AppDatabase
import com.bumptech.glide.Glide

/**
 * The list is typed nullable, but getItemCount and onBindViewHolder both dereference it with !!,
 * so it must be non-null once the adapter is attached.
 */
class AppInfoAdapter(context: Context, list: ArrayList<AppEntry>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list: ArrayList<AppEntry>? = list
    private val context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        //to inflate the single list card
        return  InfoViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.recycler_items_app_list,
                parent,
                false)
            )
    }

    /**
     * Finds the four card views once per inflated row so every later bind reuses them; the name is
     * marked selected so a marquee-ellipsized TextView scrolls long names.
     */
    class InfoViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        val icon = itemView.findViewById<ImageView>(R.id.iv_image)
        val name = itemView.findViewById<TextView>(R.id.tv_app_name)
            .apply { isSelected = true }
        val version = itemView.findViewById<TextView>(R.id.tv_version)
        val size = itemView.findViewById<TextView>(R.id.tv_size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates InfoViewHolder instances.
        val viewHolder: InfoViewHolder = holder as InfoViewHolder
        val appUtil = AppDatabase(context)
        val packageName: String = list!![position].packageName
        val appName: String = list[position].appName
        val appVersion = list[position].currentVersion
        val fileSize = list[position].size

        // Getting app Icon
        val appIcon: Drawable = appUtil.getAppInfo(packageName, "APP_ICON") as Drawable

        // all required details are extracted and ready to use
        Glide
            .with(context)
            .load(appIcon)
            .placeholder(R.mipmap.ic_launcher)
            .into(viewHolder.icon)
        // Version and size are shown exactly as the entry holds them, with no unit conversion in
        // this adapter.
        viewHolder.name.text = appName
        viewHolder.version.text = appVersion
        viewHolder.size.text = fileSize
    }

    override fun getItemCount() = list!!.size
}
