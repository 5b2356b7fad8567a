/*
 * Runs HealthConnectManager's aggregation and permission calls against one JSON data file, then
 * compares three one-day buckets with expected. setUp writes ten records, points the health.data
 * property at the file, installs ShadowHealthConnectManager and grants two health permissions;
 * tearDown restores the property and deletes the file. call chooses the SDK_INT each suspend call
 * starts under: level 33 with HealthDataService installed goes through a bound service, and level
 * 27 throws. flat reduces each row to plain numbers so that rows compare by value.
 */
package app.health

import android.app.Application
import android.os.Build
import android.os.Looper
import app.health.client.AggregateRow
import health.request.DurationGroupRequest
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import ranges.TimeRange
import standin.healthconnect.*
import units.*
import java.io.File
import java.time.*
import kotlin.coroutines.*

@RunWith(RobolectricTestRunner::class)
class HealthClientsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val day = Instant.parse("2026-12-14T00:00:00Z")
    private val request = DurationGroupRequest(HealthConnectManager.METRICS.toSet(),
        TimeRange(day, day.plus(Duration.ofDays(3)), null, null), Duration.ofDays(1))
    private val granted = setOf("android.permission.health.READ_POWER", "android.permission.health.READ_RESTING_HEART_RATE")
    // Columns follow HealthConnectManager.METRICS, the order flat reads them in. On day one,
    // active energy is 100.25 + 50.25 = 150.5 and basal is 1600. Power samples of 100 and 200
    // average 150, and resting heart rates of 60 and 57 average 58.5, expected as 59. Day two
    // holds 20 kcal and one 300 W sample. Day three is empty because the 17T01 record falls after
    // the range ends at 17T00.
    private val expected = listOf(
        listOf(day, day(1), 150.5, 1600.0, 150.0, 100.0, 200.0, 59L, 57L, 60L),
        listOf(day(1), day(2), 20.0, null, 300.0, 300.0, 300.0, null, null, null),
        listOf(day(2), day(3), null, null, null, null, null, null, null, null))
    private val dataFile = File.createTempFile("health", ".json")
    private val oldData = System.getProperty("health.data")

    private fun day(n: Long) = day.plus(Duration.ofDays(n))

    @Before
    fun setUp() {
        // type, field, day and hour of December 2026, value; the last lies past the range.
        dataFile.writeText(listOf("ActiveCaloriesBurned energy 14T08 100.25", "ActiveCaloriesBurned energy 14T18 50.25",
            "BasalCaloriesBurned energy 14T12 1600", "PowerSeries power 14T08 100", "PowerSeries power 14T09 200",
            "RestingHeartRate bpm 14T06 60", "RestingHeartRate bpm 14T22 57", "ActiveCaloriesBurned energy 15T17 20",
            "PowerSeries power 15T09 300", "ActiveCaloriesBurned energy 17T01 999").joinToString(",", "[", "]") {
            // Each entry becomes, for example,
            // {"type":"ActiveCaloriesBurned","time":"2026-12-14T08:00:00Z","energy":100.25}, with
            // the value left as a raw JSON number.
            val (type, field, time, value) = it.split(" ")
            """{"type":"$type","time":"2026-12-$time:00:00Z","$field":$value}"""
        })
        System.setProperty("health.data", dataFile.path)
        ShadowHealthConnectManager.install()
        shadowOf(app).grantPermissions(*granted.toTypedArray())
    }

    @After
    fun tearDown() {
        System.setProperty("health.data", oldData)
        dataFile.delete()
    }

    /** Starts the call with the SDK version seen while it starts, idles the main looper, gives its result. */
    private fun <T> call(sdk: Int = Build.VERSION.SDK_INT, block: suspend () -> T): T {
        val realSdk = Build.VERSION.SDK_INT
        var result: Result<T>? = null
        // SDK_INT holds only while the coroutine runs up to its first suspension, and finally
        // restores it even if starting throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        try {
            block.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", realSdk)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // If the call is still unfinished after idling, result is null and !! throws. A failed
        // call rethrows here, which is how assertThrows receives its exception.
        return result!!.getOrThrow()
    }

    // Energy in kilocalories and Power by its value both become Doubles, while nulls and the Long
    // heart rates pass through unchanged.
    private fun flat(rows: List<AggregateRow>) = rows.map { row ->
        listOf(row.startTime, row.endTime) + HealthConnectManager.METRICS.map {
            when (val value = row.values[it]) {
                is Energy -> value.inKilocalories
                is Power -> value.value
                else -> value
            }
        }
    }

    @Test
    fun platformClientAggregatesByDayAndGivesGrantedPermissions() {
        val manager = HealthConnectManager(app)
        assertEquals(expected, flat(call { manager.aggregateGroupByDuration(request) }))
        assertEquals(granted, call { manager.getGrantedPermissions() })
    }

    @Test
    fun legacyClientGivesTheSameThroughTheBoundService() {
        HealthDataService.install(app)
        val manager = HealthConnectManager(app)
        assertEquals(expected, flat(call(33) { manager.aggregateGroupByDuration(request) }))
        assertEquals(granted, call { manager.getGrantedPermissions() })
        assertTrue(shadowOf(app).boundServiceConnections.isNotEmpty())
    }

    @Test
    fun unavailableStatusesThrow() {
        assertThrows(UnsupportedOperationException::class.java) { call(27) { HealthConnectManager(app).getGrantedPermissions() } }
        assertThrows(IllegalStateException::class.java) { call(33) { HealthConnectManager(app).getGrantedPermissions() } }
    }
}
