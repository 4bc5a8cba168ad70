package com.ralvilix.mns.component.basket

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.ralvilix.core.utils.isHtml
import com.ralvilix.digital.mns.R

class ContentSlotPagerAdapter(private var mContext: Context,var list : List<String>) : PagerAdapter() {

    private var layoutID = R.layout.layout_content_slot_header_item

    // Returns the number of pages to be displayed in the ViewPager.
    override fun getCount(): Int {
        return list.count()
    }

    // Returns true if a particular object (page) from instantiateItem is your page
    // view.
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Each page is keyed by its own view, because instantiateItem returns the same view it
        // adds to the container.
        return view === obj
    }

    // Create the page for the given position.  The adapter is responsible
    // for adding the view to the container given here, although it only
    // must ensure this is done by the time it returns from finishUpdate(ViewGroup).
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        var properView = inflater.inflate(layoutID, collection, false)
        // The inflated root must be a ViewGroup, or this cast throws. The text or web view is
        // added inside it.
        properView = properView as ViewGroup
        val currentItemHTML = list[position]
        // HTML items render in a WebView with a fixed background and centered body. Anything else
        // shows as plain centered black text.
        if(currentItemHTML.isHtml()) {
            val myWebDocView = WebView(collection.context)
            val  htmlStart = "<html><body style=\"background-color: #F5F4F2; text-align: center; padding-top: 1%;\">"
            val  htmlEnd = "</body></html>"
            // With no base URL, relative links in the HTML have nothing to resolve against. The
            // markup is decoded as UTF-8.
            myWebDocView.loadDataWithBaseURL(
                null,
                htmlStart + currentItemHTML + htmlEnd,
                "text/html",
                "UTF-8", null
            )
            // Web text renders at 80% of the default size.
            myWebDocView.settings.textZoom= 80
            properView?.addView(myWebDocView)
        }
        else{
            val textView = TextView(collection.context)
            textView.text = currentItemHTML
            textView.setTextColor(ContextCompat.getColor(collection.context, R.color.black))
            textView.gravity = Gravity.CENTER
            textView.ellipsize = TextUtils.TruncateAt.END
            properView?.addView(textView)
        }

        collection.addView(properView)
        return properView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView(obj as View)
    }

}
