package com.elbevik.fnafsongs12345.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.elbevik.fnafsongs12345.R
import com.elbevik.fnafsongs12345.entity.ContentEntity
import com.elbevik.fnafsongs12345.util.Constant
import com.elbevik.fnafsongs12345.util.FilterAction
import java.util.Locale

/**
 * Backed by allContents itself, so filter() rewrites the same list the adapter displays.
 */
class ListContentAdapter(private val activity: Activity, private val row: Int,
                         private val allContents: ArrayList<ContentEntity>?, columnWidth: Int,
                         private val isCategoryMoreThanOne:Boolean,
                         private val backupAllContent:ArrayList<ContentEntity>,
                         private val filterAction: FilterAction) : ArrayAdapter<ContentEntity>(activity,row,allContents) {

    private val masterAllContent: ArrayList<ContentEntity>
    private var objContent: ContentEntity? = null

    //Dibuat untuk pencarian full content/semua content pada saat user search content via input text FIND CONTENT
    private val searchAllContent : ArrayList<ContentEntity>

    init {
        // Copy dari array all content untuk kebutuhan pencarian
        masterAllContent = ArrayList()
        // Snapshot taken before any filtering, because filter() clears allContents; fails if
        // allContents is null.
        masterAllContent.addAll(allContents!!)

        //Duplikat all content, untuk kondisi pada saat melakukan find content tidak ngambil data dari array all content
        //karena array all content sudah ada chaged isi nya apabila melakukan first show(tampil pertama kali berdasarkan kategori yang ditap oleh user)
        searchAllContent = ArrayList()

        //Sumber pencarian: backup content jika kategori lebih dari satu, selain itu all content
        if(isCategoryMoreThanOne)
            searchAllContent.addAll(backupAllContent)
        else
            searchAllContent.addAll(this.allContents!!)
    }

    inner class ViewHolder {
        var iconContent: ImageView? = null
        var nameContent: TextView? = null
        var categoryContent: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var myView = convertView
        val holder: ViewHolder
        if (myView == null) {

            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            myView = inflater.inflate(row, null)
            holder = ViewHolder()
            myView!!.tag = holder

        } else
            holder = myView.tag as ViewHolder

        // A position past the end of the list leaves the row's earlier content in place.
        if (allContents != null && (position + 1) <= allContents.size) {
            objContent = allContents[position]
            holder.iconContent = myView.findViewById<View>(R.id.ivIconContent) as ImageView
            holder.nameContent = myView.findViewById<View>(R.id.tvContenName) as TextView
            holder.categoryContent = myView.findViewById<View>(R.id.tvContenName_category) as TextView
            holder.nameContent!!.text=objContent!!.name.toString()
            holder.categoryContent!!.text=objContent!!.category.toString() //Menampilkan text berbentuk string
            holder.iconContent!!.setImageResource(objContent!!.resIcon)  //Menampilkan resource image
        }

        return myView
    }



    /**
     * Case-insensitive substring match on the name, using the default locale. For example, "Fred"
     * becomes "fred" and matches "Freddy Song". An empty query restores the full list instead of
     * searching.
     */
    fun filter(charText:String){
        val charText = charText.toLowerCase(Locale.getDefault())

        // Clearing is safe only because masterAllContent, backupAllContent and searchAllContent
        // are separate lists from allContents.
        allContents!!.clear()
        if(charText.length == 0){
            if(isCategoryMoreThanOne)
                allContents!!.addAll(masterAllContent)
            else
                allContents!!.addAll(backupAllContent)

            filterAction.doFilter(Constant.MODE_FILTER_NOQUERY)
            filterAction.setCurrentListContent(allContents)
        }
        else
        {
            for(content in searchAllContent)
                if(content.name.toLowerCase(Locale.getDefault()).contains(charText)){
                    allContents!!.add(content)

                    // Runs once per match. When nothing matches, doFilter and
                    // setCurrentListContent are never called and the list stays empty.
                    filterAction.doFilter(Constant.MODE_FILTER_ANYQUERY)
                    filterAction.setCurrentListContent(allContents)
                }
        }
        // Redraws only after the list has been fully rebuilt.
        notifyDataSetChanged()
    }
}
