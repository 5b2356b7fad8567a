/*
 * Robolectric tests that drive TypedAttributes in each role its constructors set up: reading a
 * styled attribute set, fetching view models from a store, measuring and laying out widgets,
 * reading last known locations, polling event callbacks, printing solver rows and holding content
 * info. The slots first, second and third are read back to check what each constructor stored.
 * SupplierTask, built from a small number plus an owner or a config, is also run here to fetch a
 * view model and to make a thread pool. The shared fonts list gathers every font callback result
 * in order, so a test can check which outcomes came back.
 */
package app.attrs

import android.content.*
import android.content.res.TypedArray
import android.graphics.*
import android.graphics.drawable.ColorDrawable
import android.location.*
import android.net.Uri
import android.util.TypedValue
import androidx.fragment.app.EventCallback
import androidx.lifecycle.*
import app.concurrent.ThreadConfig
import app.constraints.*
import app.contentinfo.ContentInfoHolder
import app.health.tasks.SupplierTask
import app.measure.WidgetMeasurer
import app.solver.*
import app.viewmodel.*
import app.widget.FontLoadCallback
import com.quanenor.taskerhealthconnect.R
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TypedAttributesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val fonts = ArrayList<Any>()
    /**
     * Records a retrieved Typeface or a failure reason, so the kind and order of callback results
     * can be asserted.
     */
    private val callback = object : FontLoadCallback() {
        override fun onFontRetrieved(typeface: Typeface) { fonts += typeface }
        override fun onFontRetrievalFailed(reason: Int) { fonts += reason }
    }

    /**
     * Builds a styled read of the three test attributes from literal values, so each test picks
     * resource references or inline values.
     */
    private fun obtain(image: String, tint: String, face: String) = TypedAttributes.obtain(app,
        Robolectric.buildAttributeSet().addAttribute(R.attr.test_image, image).addAttribute(R.attr.test_tint, tint)
            .addAttribute(R.attr.test_face, face).build(), R.styleable.test_Typed, 0)

    @Test
    fun fromResources() {
        val a = obtain("@drawable/test_blue", "@color/test_red", "@font/test_font")
        assertEquals(Color.BLUE, (a.getDrawable(0) as ColorDrawable).color)
        // A drawable resource reference is also served by the cached lookup; the inline-color test
        // below expects null there.
        assertEquals(Color.BLUE, (a.getCachedDrawable(0) as ColorDrawable).color)
        assertEquals(Color.RED, a.getColorStateList(1)!!.defaultColor)
        // The requested ITALIC style shows up on the returned typeface, and the callback receives
        // that same font once.
        val font = a.getFont(2, Typeface.ITALIC, callback)!!
        assertEquals(Typeface.ITALIC, font.style)
        // After the font load, third holds the TypedValue whose string is the font's resource file
        // path.
        assertEquals("res/font/test_font.ttf", (a.third as TypedValue).string)
        assertEquals(listOf(font), fonts)
        // A restricted context makes getFont give null, although the same TypedArray resolved a
        // font above.
        val restricted = object : ContextWrapper(app) { override fun isRestricted() = true }
        assertNull(TypedAttributes(restricted, a.second as TypedArray).getFont(2, 0, callback))
        // Once recycled, the attributes can't be read again; any RuntimeException satisfies the
        // check.
        a.recycle()
        assertThrows(RuntimeException::class.java) { a.getString(2) }
    }

    @Test
    fun inlineValuesAndNoFont() {
        // Inline color strings and a plain family name, with no resource behind them.
        val a = obtain("#00ff00", "#0000ff", "serif")
        assertEquals(Color.GREEN, (a.getDrawable(0) as ColorDrawable).color)
        assertNull(a.getCachedDrawable(0))
        assertEquals(Color.BLUE, a.getColorStateList(1)!!.defaultColor)
        // Neither a family name nor a color reference loads a font; across both calls the callback
        // gets just one failure, reason -3.
        assertNull(a.getFont(2, 0, callback))
        assertNull(obtain("#00ff00", "#0000ff", "@color/test_red").getFont(2, 0, callback))
        assertEquals(listOf(-3), fonts)
    }

    @Test
    fun viewModels() {
        // Sits in the store under the key SupplierTask type 3 reads, but isn't a
        // SavedStateHandlesModel, so it must be cleared and replaced.
        val old = object : BaseViewModel() { var cleared = false; override fun onCleared() { cleared = true } }
        val store = ViewModelMap()
        val owner = ViewModelMapOwner { store }
        store.map["androidx.lifecycle.internal.SavedStateHandlesVM"] = old
        // Running the task swaps the stale entry out: the old model is cleared and the new one
        // becomes the store's only value.
        val model = SupplierTask(3, owner).invoke()
        assertTrue(model is SavedStateHandlesModel && old.cleared)
        assertSame(model, store.map.values.single())
        // A second run finds the stored model and returns the same instance.
        assertSame(model, SupplierTask(3, owner).invoke())
        assertThrows(IllegalArgumentException::class.java) {
            TypedAttributes(owner, InitializerFactory()).viewModel(SavedStateHandlesModel::class.java, "k")
        }
        val seen = ArrayList<Any?>()
        // Its extras-taking create records the extras and throws AbstractMethodError, so getting a
        // model at all needs the fallback to the one-argument create.
        val oldFactory = object : ViewModelFactory {
            override fun <T : BaseViewModel> create(m: Class<T>, e: Extras): T { seen += e.map; throw AbstractMethodError() }
            override fun <T : BaseViewModel> create(m: Class<T>): T = m.newInstance()
        }
        val defaults = MutableExtras(EmptyExtras.INSTANCE).apply { map["d"] = 1 }
        assertTrue(TypedAttributes(ViewModelMap(), oldFactory, defaults).viewModel(SavedStateHandlesModel::class.java, "k") is SavedStateHandlesModel)
        // The extras passed on are the defaults plus the requested key: "d" to 1 and
        // VIEW_MODEL_KEY to "k".
        assertEquals(listOf(mapOf("d" to 1, ExtrasKeys.VIEW_MODEL_KEY to "k")), seen)
    }

    @Test
    fun poolThreadsFromConfig() {
        // Type 4 turns a ThreadConfig into an ExecutorService whose threads take its name and
        // priority.
        val pool = SupplierTask(4, ThreadConfig("test-pool", Thread.MIN_PRIORITY)).invoke() as ExecutorService
        val task = Callable { Thread.currentThread().run { "$name $priority" } }
        // Both tasks report the configured name unchanged and priority 1, which is
        // Thread.MIN_PRIORITY.
        assertEquals(listOf("test-pool 1", "test-pool 1"), pool.invokeAll(listOf(task, task)).map { it.get() })
        // Shutting down lets the pool's threads end after the test.
        pool.shutdown()
    }

    @Test
    fun measureAndLayout() {
        // Behavior 1 in every slot, with a fixed 10 by 20 size.
        val fixed = LayoutWidget().apply { dimensionBehaviors.fill(1); width = 10; height = 20 }
        // Horizontal behavior 3 with ratio 2; collectMatchConstraints picks this widget out.
        val match = LayoutWidget().apply { dimensionBehaviors[0] = 3; dimensionRatio = 2f; resolvedMatchConstraintDefault[0] = 4 }
        val container = LayoutContainer().apply { children += listOf(fixed, match); minWidth = -5; minHeight = 40 }
        val asked = ArrayList<String>()
        // The fake measurer logs behavior, dimension and strategy on each call, echoes the width,
        // adds 1 to the height and asks for a solver pass only for match.
        container.measurer = WidgetMeasurer { w, m ->
            asked += "${m.horizontalBehavior} ${m.horizontalDimension} ${m.strategy}"
            m.measuredWidth = m.horizontalDimension; m.measuredHeight = m.verticalDimension + 1
            m.needsSolverPass = w === match
        }
        val t = TypedAttributes(container)
        t.collectMatchConstraints(container)
        assertEquals(listOf(match), t.first)
        assertTrue(container.dependencyGraph.needBuildGraph)
        // measure returns the measurer's needsSolverPass flag: false for fixed, true for match.
        assertFalse(t.measure(2, fixed, container.measurer))
        assertTrue(t.measure(2, match, container.measurer))
        // Height 20 is measured as 20 + 1 = 21 by the fake measurer.
        assertEquals(21, fixed.height)
        t.applyLayout(container, 1, 100, 50)
        // The layout takes the 100 by 50 size; minWidth -5 comes out as 0 while minHeight 40
        // stays, and match is widened to 100.
        container.run { assertEquals(listOf(100, 50, 0, 40, 100), listOf(width, height, minWidth, minHeight, match.width)) }
        // The first two calls use strategy 2 and hand match over as behavior 1 with width 0; the
        // layout then measures both again with strategy 0, match at 100.
        assertEquals(listOf("1 10 2", "1 0 2", "1 10 0", "1 100 0"), asked)
    }

    @Test
    fun lastKnownLocation() {
        val manager = app.getSystemService(LocationManager::class.java)!!
        val t = TypedAttributes(app, manager)
        // The shadow serves a stored fix only while its provider is enabled.
        shadowOf(manager).setLastKnownLocation("gps", Location("gps").apply { latitude = 1.5 })
        shadowOf(manager).setProviderEnabled("gps", true)
        assertEquals(1.5, t.getLastKnownLocation("gps")!!.latitude, 0.0)
        shadowOf(manager).setProviderEnabled("gps", false)
        assertNull(t.getLastKnownLocation("gps"))
        // isProviderEnabled throwing SecurityException must yield null rather than propagate.
        val denied = object : LocationManager(app, ILocationManager.Default()) {
            override fun isProviderEnabled(provider: String) = throw SecurityException()
        }
        assertNull(TypedAttributes(app, denied).getLastKnownLocation("gps"))
    }

    @Test
    fun callbacksRowsAndContentInfo() {
        val t = TypedAttributes(Runnable {})
        // second holds the callback list; anyCallbackHandles turns true once any callback returns
        // true.
        val callbacks = t.second as CopyOnWriteArrayList<EventCallback>
        callbacks += EventCallback { false }
        assertFalse(t.anyCallbackHandles())
        callbacks += EventCallback { true }
        assertTrue(t.anyCallbackHandles())
        val rows = TypedAttributes(SolverRow(), SolverRow())
        // With no variable set, the row prints empty brackets and null.
        assertEquals("[ ] null", rows.toString())
        // Nine strengths, indices 0 to 8, each printed in order, followed by the variable itself.
        rows.first = Variable().apply { for (i in 0..8) strengths[i] = i.toFloat() }
        assertEquals("[ 0.0 1.0 2.0 3.0 4.0 5.0 6.0 7.0 8.0 ] ${rows.first}", rows.toString())
        val values = listOf(Uri.parse("content://a/1"), ClipDescription("l", arrayOf("image/png")), Uri.EMPTY)
        // first, second and third back contentUri, description and linkUri, in that order.
        val info: ContentInfoHolder = TypedAttributes().apply { first = values[0]; second = values[1]; third = values[2] }
        assertEquals(values, listOf(info.contentUri, info.description, info.linkUri))
    }
}
