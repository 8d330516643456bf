/*
 * Shows a news list by placing a MessageFragment, given the type argument "NewsList", into
 * frame_layout. Swiping back finishes the screen. onPostCreate sets the title and calls
 * setHideApply on the title bar.
 */
package com.velvidex.ui.jhactivity

import android.os.Bundle
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.fragment.MessageFragment
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack

class NewsActivity : BaseActivity() {

    /**
     * Holds the fragment this activity added; null until onCreate creates it.
     */
    private var newsFragment: MessageFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, this.resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)       //黑色

        setContentView(com.velvidex.runhuadriver.R.layout.activity_news)

        SlideBack.with(this)
                .haveScroll(true)
                .callBack(object : SlideBackCallBack{
                    override fun onSlideBack() {
                        this@NewsActivity.finish()
                    }
                })
                .register()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The new fragment gets its "type" argument before it is added, so the argument is already
        // set when the fragment reads it.
        if (newsFragment == null) {
            // 如果NewsFragment为空，则创建一个并添加到界面上
            newsFragment = MessageFragment()
            val bundle = Bundle()
            bundle.putString("type", "NewsList")
            newsFragment!!.arguments  = bundle
            transaction.add(com.velvidex.runhuadriver.R.id.frame_layout, newsFragment!!)
            transaction.show(newsFragment!!)
        } else {
            transaction.show(newsFragment!!)
            newsFragment!!.updateListView()
        }

        // A single commit applies the add and show together.
        transaction.commit()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        mTitleBar.setTitleName("新闻动态")
        mTitleBar.setHideApply()
    }

    /**
     * Removes the slide-back registration made in onCreate before the activity is torn down.
     */
    override fun onDestroy() {
        SlideBack.unregister(this)
        super.onDestroy()
    }
}
