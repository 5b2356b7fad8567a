package app.attrs

import android.content.ClipDescription
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import androidx.fragment.app.EventCallback
import androidx.lifecycle.BaseViewModel
import androidx.lifecycle.ExtrasKeys
import androidx.lifecycle.HasDefaultExtras
import androidx.lifecycle.ViewModelFactory
import androidx.lifecycle.ViewModelMap
import androidx.lifecycle.ViewModelMapOwner
import app.compat.Drawables
import app.constraints.LayoutContainer
import app.constraints.LayoutWidget
import app.contentinfo.ContentInfoHolder
import app.fonts.FontResources
import app.inputcontent.InputContentInfoImpl
import app.measure.Measurement
import app.measure.WidgetMeasurer
import compat.ColorResources
import app.solver.SolverRow
import app.solver.Variable
import app.viewmodel.EmptyExtras
import app.viewmodel.Extras
import app.viewmodel.InitializerFactory
import app.viewmodel.MutableExtras
import app.widget.DrawableManager
import app.widget.FontLoadCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Multi-purpose holder; the meaning of [first], [second] and [third] depends on [type].
 * Type 2 wraps a styled-attribute [TypedArray].
 */
open class TypedAttributes : InputContentInfoImpl, ContentInfoHolder {

    /**
     * The meaning of first, second and third depends on type: 1 is location lookup, 2 is styled
     * attributes, 3 holds solver rows, 4 is measuring, 5 holds callbacks, 7 holds two maps and a
     * set, 8 holds a service binding, 9 holds view models and 10 is empty. Reading a field as the
     * wrong class throws ClassCastException.
     */
    companion object {

        @JvmField
        var sharedInstance: TypedAttributes? = null

        /**
         * Retrieve attributes from the specified attribute set in [context] using the specified [styleableAttrs] resource.
         */
        @JvmStatic
        fun obtain(context: Context, attrs: AttributeSet?, styleableAttrs: IntArray, defStyleAttr: Int): TypedAttributes {
            // Passing 0 as defStyleRes means only attrs, the theme and defStyleAttr supply values.
            return TypedAttributes(context, context.obtainStyledAttributes(attrs, styleableAttrs, defStyleAttr, 0))
        }

    }

    @JvmField
    var type: Int = 0

    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null

    /**
     * Constructs empty attributes.
     */
    constructor() : super() {
        type = 10
    }

    /**
     * The mask argument is ignored, so this builds the same empty type 10 instance as the
     * no-argument constructor.
     */
    constructor(mask: Int) : this() {
        type = 10
    }

    /**
     * Constructs attributes.
     */
    constructor(context: Context, typedArray: TypedArray) : super() {
        type = 2

        first = context
        second = typedArray
    }

    /**
     * Type 8 stores the package name in first, the bind action in second and a label in third.
     */
    constructor(servicePackageName: String) : super() {
        type = 8
        third = "HealthData"
        first = servicePackageName
        second = "androidx.health.ACTION_BIND_HEALTH_DATA_SERVICE"
    }

    constructor(firstMap: Map<*, *>, secondMap: Map<*, *>, set: HashSet<*>) : super() {
        type = 7
        first = firstMap
        second = secondMap
        third = set
    }

    /**
     * The rows go into third and second. first stays null, so toString for this instance prints "[
     * ] null".
     */
    constructor(primaryRow: SolverRow, secondaryRow: SolverRow) : super() {
        type = 3
        third = primaryRow
        second = secondaryRow
    }

    constructor(store: ViewModelMap, factory: ViewModelFactory, defaultExtras: Extras) : super() {
        type = 9
        first = store
        second = factory
        third = defaultExtras
    }

    /**
     * The mask is ignored and the default extras are always empty.
     */
    constructor(store: ViewModelMap, factory: ViewModelFactory, mask: Int) : this(store, factory, EmptyExtras.INSTANCE) {
        type = 9
    }

    constructor(store: ViewModelMap, factory: ViewModelFactory) : this(store, factory, 0) {
        type = 9
    }

    /**
     * Default extras come from the owner only when it is a HasDefaultExtras. Otherwise they are
     * empty.
     */
    constructor(owner: ViewModelMapOwner, factory: InitializerFactory) : this(
        owner.viewModelMap,
        factory,
        if (owner is HasDefaultExtras) owner.defaultExtras else EmptyExtras.INSTANCE
    ) {
        type = 9
    }

    /**
     * Returns the view model stored under [key], creating and storing a new one when the stored
     * value is missing or not a [modelClass].
     */
    fun <T : BaseViewModel> viewModel(modelClass: Class<T>, key: String): T {
        val store = first as ViewModelMap
        val existing = store.map.get(key)
        // isInstance is false for null, so a missing key also falls through and creates a new
        // model.
        if (modelClass.isInstance(existing)) {
            @Suppress("UNCHECKED_CAST")
            return existing as T
        }
        val extras = MutableExtras(third as Extras)
        // The key is added to the extras so the factory receives it along with the defaults.
        extras.map.put(ExtrasKeys.VIEW_MODEL_KEY, key)
        val viewModel: T = try {
            (second as ViewModelFactory).create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            // Factories that only implement the single-argument create
            (second as ViewModelFactory).create(modelClass)
        }
        // When put replaces an entry of another class, onCleared() is called on the replaced
        // value.
        val previous = (first as ViewModelMap).map.put(key, viewModel)
        previous?.onCleared()
        return viewModel
    }

    /**
     * Obtain a typed drawable array value
     */
    fun getDrawable(index: Int): Drawable? {
        // A resource id is preferred. An inline value has id 0, and an absent index also falls
        // back to the TypedArray.
        return if (hasValue(index)) {
            val resId: Int = getResourceId(index, 0)
            if (resId != 0) {
                Drawables.load(first as Context, resId)
            } else {
                (second as TypedArray).getDrawable(index)
            }
        } else {
            (second as TypedArray).getDrawable(index)
        }
    }

    /**
     * Obtain a typed color array state lists value
     */
    fun getColorStateList(index: Int): ColorStateList? {
        if (hasValue(index)) {
            val resourceId: Int = getResourceId(index, 0)
            // The TypedArray is also the fallback when the lookup returns null.
            if (resourceId != 0) {
                val list = ColorResources.load(first as Context, resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return (second as TypedArray).getColorStateList(index)
    }

    /**
     * Obtain a typed font value
     */
    fun getFont(index: Int, id: Int, fontCallback: FontLoadCallback): Typeface? {
        val resId = getResourceId(index, 0)
        // Fonts must come from a resource, so an inline or absent value yields null.
        if (resId == 0)
            return null

        // One TypedValue is created lazily and kept in third, so later calls reuse it.
        if (third == null) {
            third = TypedValue()
        }

        val context = first as Context
        val typedValue = third as TypedValue

        // A restricted context returns null without attempting to load the font.
        return if (context.isRestricted) null else FontResources.loadFont(context, resId, typedValue, id, fontCallback, true, false)
    }

    /**
     * Retrieve a typed length attribute in px
     */
    fun getDimensionPixelSize(index: Int, default: Int): Int {
        return (second as TypedArray).getDimensionPixelSize(index, default)
    }

    /**
     * Retrieve a typed length attribute in px
     */
    fun getDimensionPixelOffset(index: Int, default: Int): Int {
        return (second as TypedArray).getDimensionPixelOffset(index, default)
    }
    /**
     * Retrieve a typed integer value
     */
    fun getInt(index: Int, default: Int): Int {
        return (second as TypedArray).getInt(index, default)
    }

    /**
     * Retrieve typed resource identifier
     */
    fun getResourceId(index: Int, default: Int): Int {
        return (second as TypedArray).getResourceId(index, default)
    }

    /**
     * Retrieve typed string
     */
    fun getString(index: Int): String? {
        return (second as TypedArray).getString(index)
    }

    /**
     * Retrieve typed boolean value
     */
    fun getBoolean(index: Int, default: Boolean): Boolean {
        return (second as TypedArray).getBoolean(index, default)
    }

    /**
     * Returns true if this array contains a valid value at index
     */
    fun hasValue(index: Int): Boolean {
        return (second as TypedArray).hasValue(index)
    }

    /**
     * Retrieve typed text
     */
    fun getText(index: Int): CharSequence? {
        return (second as TypedArray).getText(index)
    }

    /**
     * Recycle this attributes
     */
    fun recycle() {
        (second as TypedArray).recycle()
    }

    /**
     * These accessors read first, second and third as Uri and ClipDescription. They work only when
     * the instance stores those types in those fields.
     */
    final override fun getDescription(): ClipDescription? {
        return second as ClipDescription?
    }

    final override fun requestPermission() {}

    final override fun getLinkUri(): Uri? {
        return third as Uri?
    }

    final override fun getInputContentInfo(): Any? {
        return null
    }

    final override fun getContentUri(): Uri? {
        return first as Uri?
    }

    /**
     * Type 1 keeps the context in first, the LocationManager in second and a CachedState in third.
     */
    constructor(context: Context, locationManager: LocationManager) : super() {
        type = 1
        this.third = CachedState()

        this.first = context
        this.second = locationManager
    }

    /**
     * Unlike getDrawable, an inline value (id 0) yields null here. The manager is locked for the
     * duration of the lookup.
     */
    fun getCachedDrawable(index: Int): Drawable? {
        return if (hasValue(index)) {
            val resId = getResourceId(index, 0)
            if (resId != 0) {
                val drawableManager = DrawableManager.get()
                val context = first as Context

                synchronized(drawableManager) {
                    val drawable = drawableManager.resourceManager.getDrawable(
                        context,
                        resId,
                        true
                    )
                    drawable
                }
            } else {
                null
            }
        } else null
    }

    /**
     * Returns the last known location for [provider], or null if the provider is disabled or the
     * lookup fails.
     */
    fun getLastKnownLocation(provider: String): Location? {
        // Both calls may throw, for example a SecurityException without location permission. Any
        // exception is logged and null is returned.
        try {
            if ((second as LocationManager).isProviderEnabled(provider)) {
                return (second as LocationManager).getLastKnownLocation(provider)
            }
        } catch (e: Exception) {
            Log.d("TwilightManager", "Failed to get last known location", e)
        }
        return null
    }

    /**
     * Type 4 keeps the match-constraint list in first, one reusable Measurement in second and the
     * container in third.
     */
    constructor(container: LayoutContainer) : super() {
        type = 4
        first = ArrayList<LayoutWidget>()
        second = Measurement()
        third = container
    }
    /**
     * Measures [widget] with [measurer] for the given [pass] and returns whether a solver pass is needed.
     */
    fun measure(pass: Int, widget: LayoutWidget, measurer: WidgetMeasurer): Boolean {
        // Every call reuses the same Measurement, so its inputs are reset here and the calls must
        // not overlap.
        val measurement = (second as Measurement)
        measurement.horizontalBehavior = widget.dimensionBehaviors[0]
        measurement.verticalBehavior = widget.dimensionBehaviors[1]
        measurement.horizontalDimension = widget.getWidth()
        measurement.verticalDimension = widget.getHeight()
        measurement.needsSolverPass = false
        measurement.strategy = pass
        val horizontalMatchStyle = measurement.horizontalBehavior == 3
        val verticalMatchStyle = measurement.verticalBehavior == 3
        val horizontalUseRatio = horizontalMatchStyle && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatchStyle && widget.dimensionRatio > 0.0f

        // The override to 1 applies only to this measurement. widget.dimensionBehaviors is left
        // unchanged.
        if (horizontalUseRatio) {
            if (widget.resolvedMatchConstraintDefault[0] == 4) {
                measurement.horizontalBehavior = 1
            }
        }

        if (verticalUseRatio) {
            if (widget.resolvedMatchConstraintDefault[1] == 4) {
                measurement.verticalBehavior = 1
            }
        }

        measurer.measure(widget, measurement)
        widget.setWidth((second as Measurement).measuredWidth)
        widget.setHeight((second as Measurement).measuredHeight)
        widget.hasBaseline = (second as Measurement).measuredHasBaseline
        widget.setBaselineDistance((second as Measurement).measuredBaseline)
        (second as Measurement).strategy = 0
        return (second as Measurement).needsSolverPass
    }

    /**
     * Collect the match constraints into a list that we can use for different passes.
     *
     * @param layout the top level layout
     */
    fun collectMatchConstraints(layout: LayoutContainer) {
        (first as ArrayList<LayoutWidget>).clear()
        // The list is cleared first, so repeated calls do not accumulate widgets. A widget is kept
        // if either axis has behavior 3.
        val childCount = layout.children.size
        for (i in 0 until childCount) {
            val widget = layout.children.get(i) as LayoutWidget
            if (widget.dimensionBehaviors[0] == 3
                || widget.dimensionBehaviors[1] == 3
            ) {
                (first as ArrayList<LayoutWidget>).add(widget)
            }
        }
        // The widget set may have changed, so the dependency graph is flagged for a rebuild.
        layout.dependencyGraph.needBuildGraph = true
    }

    /**
     * Apply a size at the end of the layout pass
     *
     * @param layout the top level layout
     * @param pass   the pass number
     * @param width  the resulting width
     * @param height the resulting height
     */
    fun applyLayout(layout: LayoutContainer, pass: Int, width: Int, height: Int) {
        // The minimums are zeroed while the size is set, then restored with negatives stored as 0.
        // For example, minWidth -5 comes back as 0 and 40 stays 40.
        val minWidth = layout.minWidth
        val minHeight = layout.minHeight
        layout.minWidth = 0
        layout.minHeight = 0
        layout.setWidth(width)
        layout.setHeight(height)
        if (minWidth < 0) {
            layout.minWidth = 0
        } else {
            layout.minWidth = minWidth
        }
        if (minHeight < 0) {
            layout.minHeight = 0
        } else {
            layout.minHeight = minHeight
        }
        // Layout runs on the container given at construction, not on the layout argument.
        val container = third as LayoutContainer
        container.pass = pass
        container.layout()
    }

    /**
     * Type 5 keeps the listener in first, the callbacks in second and a map in third.
     */
    constructor(listener: Runnable) : super() {
        type = 5
        second = CopyOnWriteArrayList<EventCallback>()
        third = HashMap<Any?, Any?>()

        first = listener
    }

    /**
     * Returns true as soon as one of the registered callbacks reports that it handled the event.
     */
    fun anyCallbackHandles(): Boolean {
        // The copy-on-write list iterates over a snapshot, so changes during the loop do not
        // throw. An empty list returns false.
        for (callback in second as CopyOnWriteArrayList<EventCallback>) {
            if (callback.handler.handle()) {
                return true
            }
        }
        return false
    }

    final override fun toString(): String {
        when (type) {
            3 -> {
                val variable = first as Variable?
                var s = "[ "
                if (variable != null) {
                    // Exactly nine strengths are printed, so strengths must have at least nine
                    // entries.
                    for (i in 0 until 9) {
                        s = s + (first as Variable).strengths[i] + " "
                    }
                }
                return s + "] " + (first as Variable?)
            }
            else -> return super.toString()
        }
    }

}
