/*
 * Builds a debug screen entirely in code: a vertical LinearLayout inside a ScrollView holds action
 * buttons, a text field for a scheme or URL, a horizontal strip of preset buttons that fill that
 * field, and a row that dispatches the field's text or clears the free-gift cache. The field is
 * the shared state: presets write into it, and the dispatch button and the web-page presets read
 * from it at click time. rootLayout must be assigned before any helper adds views, and the
 * activity registers with RxBus in onCreate and unregisters in onDestroy.
 */
package cn.brivarix.live.rn

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.brivarix.live.bean.User
import cn.brivarix.live.bean.config.ConfigFromServer
import cn.brivarix.live.bean.theme.AppThemeLogo
import cn.brivarix.live.manager.AppLogoManager
import cn.brivarix.live.manager.FreeGiftManager
import cn.brivarix.live.manager.JmpManager
import cn.brivarix.live.manager.TimeCalibrationManager
import cn.brivarix.live.sdk.core.LiveCore
import cn.brivarix.live.util.SPConfigUtil
import cn.brivarix.live.util.config.ConfigFromServerHandler
import com.hwangjr.rxbus.RxBus

class RNReleaseTestActivity : AppCompatActivity() {
    /**
     * The holder casts its item view to Button, which holds because onCreateViewHolder only ever
     * passes a Button.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var btn: Button = itemView as Button
    }

    /**
     * Vertical container that every helper appends to; it is set in onCreate before the first
     * addClick, since reading a lateinit property before assignment throws.
     */
    lateinit var rootLayout: LinearLayout

    /**
     * 新增按钮
     */
    fun addClick(txt: String, block: () -> Unit) =
        rootLayout.addView(
            Button(this).apply {
                text = txt
                textSize = 12f
                // The lambda runs on each click; buttons stack in call order, so later calls
                // appear lower on the screen.
                setOnClickListener { block() }
            })

    //水平滚动
    fun attachEditHorizontal(str: String) {
        // Creates the editable field, then wires everything that reads or writes it inside also(),
        // so each closure captures this same EditText.
        EditText(this).apply {
            minLines = 3
            setText(str)
            layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }.also { editText ->
            rootLayout.addView(editText)

            val emmtBtn = Button(this)
            emmtBtn.text = "触发scheme"
            emmtBtn.textSize = 12f
            emmtBtn.setOnClickListener {
                // Reads the field at click time, so whatever a preset or the user wrote last is
                // dispatched, using the context returned by LiveCore rather than this activity.
                JmpManager.tryDispatchEvent(LiveCore.getContext(), editText.text.toString())
            }

            val recycler = RecyclerView(this)
            recycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            recycler.adapter = object : RecyclerView.Adapter<MyViewHolder>() {
                override fun getItemCount(): Int {
                    // The count is fixed at 100 positions; only 0 to 3 carry presets, and the rest
                    // bind as blank buttons.
                    return 100
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
                    return MyViewHolder(Button(this@RNReleaseTestActivity))
                }

                override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
                    // Each branch sets both text and listener because holders are recycled;
                    // without the else branch, a blank position scrolled into view could show an
                    // earlier preset's label and action.
                    when (position) {
                        0 -> {
                            holder.btn.apply {
                                text = "跳转固定房间"
                                setOnClickListener {
                                    editText.setText("brivarix://room?rid=100709&errorScheme=brivarix://hotroom?index=0&needScroll=true")
                                }
                            }
                        }
                        1 -> {
                            holder.btn.apply {
                                text = "打开全屏H5弹窗"
                                setOnClickListener {
                                    editText.setText("https://h5.example/wx/2024/popup/#/popup?uid=10000000")
                                }
                            }
                        }
                        2 -> {
                            holder.btn.apply {
                                text = "打开新的h5Activity"
                                setOnClickListener {
                                    editText.setText("https://www.baidu.com?hideNavigation=1&showNav=true&fullScreen=1")
                                    // getPath ignores the server config and returns the field's
                                    // current text, so the page opened is the URL written one line
                                    // earlier.
                                    ConfigFromServerHandler.showWebAcivity(this@RNReleaseTestActivity, false, object : ConfigFromServerHandler.IConfigWebActivityCallback {
                                        override fun getPath(configFromServer: ConfigFromServer): String? {
                                            return editText.text.toString()
                                        }

                                        override fun addParam(map: MutableMap<String, Any>) {
                                            map["tuid"] = User.getLocalUid() //不影响哪个h5,都会加uid
                                        }
                                    })
                                }
                            }
                        }

                        3 -> {
                            holder.btn.apply {
                                text = "装扮模块调试"
                                setOnClickListener {
                                    editText.setText("http://127.0.0.1:8080?fullScreen=1&hideNavigation=1")
                                    // Same flow as position 2, with a different URL placed in the
                                    // field first.
                                    ConfigFromServerHandler.showWebAcivity(this@RNReleaseTestActivity, false, object : ConfigFromServerHandler.IConfigWebActivityCallback {
                                        override fun getPath(configFromServer: ConfigFromServer): String? {
                                            return editText.text.toString()
                                        }

                                        override fun addParam(map: MutableMap<String, Any>) {
                                            map["tuid"] = User.getLocalUid() //不影响哪个h5,都会加uid
                                        }
                                    })
                                }
                            }
                        }


                        else -> {
                            // Clears the label and replaces the listener with a no-op so a reused
                            // holder carries nothing over.
                            holder.btn.apply {
                                text = ""
                                setOnClickListener {
                                }
                            }
                        }

                    }
                }

            }
            // Added after the field, so the strip sits directly below it.
            rootLayout.addView(recycler)

            // Horizontal row holding the scheme button; also() then appends the cache-clearing
            // button to the same row, giving two side-by-side buttons.
            LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(emmtBtn)
                rootLayout.addView(this)
            }.also {
                val clearCacheBtn = Button(this)
                clearCacheBtn.text = "清空免费礼物缓存"
                clearCacheBtn.textSize = 12f
                clearCacheBtn.setOnClickListener {
                    // Clears the stored floating-show key first, then FreeGiftManager's cache.
                    SPConfigUtil.clear("SP_FREE_GIFT_FLOATING_SHOWING")
                    FreeGiftManager.clearCache()
                }
                it.addView(clearCacheBtn)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)
        // rootLayout is assigned inside this block before addClick runs, and the ScrollView
        // becomes the content only after the first buttons and the field are added.
        ScrollView(this).also { scrollView ->
            rootLayout = LinearLayout(this).also { ll ->
                ll.orientation = LinearLayout.VERTICAL
                scrollView.addView(ll)
            }
            addClick("关闭页面") {
                this@RNReleaseTestActivity.finish()
            }
            addClick("触发代码") {

                // The log runs inside the calibrate callback; for example, a system time of 1000
                // and a calibrated time of 1600 log a difference of 600.
                TimeCalibrationManager.calibrate {
                    val nowTime =  System.currentTimeMillis()
                    val calibrateTime = TimeCalibrationManager.getCalibratedTime()
                    Log.e("eeeeee","系统时间:${nowTime}, 获取时间:${calibrateTime}, 时间差:${calibrateTime -  nowTime}")
                }

            }
            attachEditHorizontal("")
            setContentView(scrollView)


        }

        // These two buttons are added after attachEditHorizontal, so they appear below the cache
        // row.
        addClick("开启NewYearLogo启动入口") {
            val logo = AppThemeLogo().apply {
                this.name = "NewYearLogo"
                this.start = 0
                this.end = 1806496800000
            }
            val list = listOf(logo)
            AppLogoManager.applyLogo(this, list)
        }

        addClick("关闭NewYearLogo启动入口") {
            AppLogoManager.resetLogo(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

}
