/*
 * Drives the app through MainAction values against a local HTTP server that serves an update file
 * from a temporary folder and stores what is posted to it. Before each test, the server starts on
 * a free port, and two JVM system properties point the app's download and upload at that server.
 * The tests check several things. A send posts the change log once and deletes it, but keeps it
 * when the server is down. An entry saved during a send survives for the next send. A receive
 * imports an update and then only the bytes appended to it, unless the file was replaced. An
 * update with a bad signature changes nothing. The update notice follows receiving and the #UPDON,
 * #UPDOFF and #RESTOREALL commands.
 */
import com.draratec.ua5.act
import com.draratec.ua5.confirm
import com.draratec.ua5.headwords
import com.draratec.ua5.presentation.AppLanguage
import com.draratec.ua5.presentation.DialogState
import com.draratec.ua5.presentation.MainAction
import com.draratec.ua5.presentation.localizedText
import com.draratec.ua5.startApp
import com.draratec.ua5.submit
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

// Sending and receiving changes through the program's own parts, against the stand-in server in
// stubs/, which lives in the root package.
class SyncTest {
    /**
     * JUnit makes a new folder for each test, so each test starts with an empty server folder and
     * an empty data folder.
     */
    @TempDir
    lateinit var dir: File
    private lateinit var server: HttpServer
    /**
     * These getters are evaluated on use, because dir is set only after construction.
     */
    private val folder get() = File(dir, "server")
    private val data get() = File(dir, "data")
    /**
     * This is the update file that the server hands out. The tests write it, replace it or append
     * to it to simulate new releases.
     */
    private val served get() = File(folder, "zadnjaverzija6en")
    /**
     * The path is relative to the working directory of the test run.
     */
    private val samples = File("stubs/updates")
    /**
     * Some messages are checked through the English strings. Others are compared as literal text.
     */
    private val strings = localizedText(AppLanguage.ENGLISH)

    @BeforeEach
    fun startServer() {
        folder.mkdirs()
        // Port 0 lets the system pick a free port, which is read back from server.address.
        server = SyncServer.start(folder.toPath(), 0)
        val address = "http://127.0.0.1:${server.address.port}"
        // These properties are global to the JVM. Every test resets them here, and one test
        // overrides the upload URL afterwards.
        System.setProperty("ua5.download-url", "$address/changes/")
        System.setProperty("ua5.upload-url", "$address/ua/")
    }

    @AfterEach
    fun stopServer() = server.stop(0)

    /**
     * After a successful send, the log is deleted and a second send reports that nothing is left.
     * Once the server is stopped, the send fails and the new log stays on disk.
     */
    @Test
    fun `send posts the change log once and keeps it while the server is down`() {
        val app = startApp(data)
        app.act(MainAction.ConfirmEntry(null, "KITE", "A FLYING TOY"))
        assertEquals(DialogState.ChangeUploadConfirmation, app.act(MainAction.RequestChangeUpload).dialog)
        assertEquals("Hvala za poslane spremembe!", app.act(MainAction.ConfirmChangeUpload).message?.text)
        // single() asserts that exactly one upload reached the server.
        val received = folder.listFiles { file -> file.name.startsWith("received-spremembeen.php") }!!.single()
        // The log records an addition as +, then the headword, then the description, one per line.
        assertEquals("+\nKITE\nA FLYING TOY\n", received.readText())
        assertFalse(File(data, "spremembe.txt").exists())
        assertEquals("Ni še sprememb za pošiljanje.", app.act(MainAction.ConfirmChangeUpload).message?.text)

        server.stop(0)
        app.act(MainAction.ConfirmEntry(null, "KITES", "TOYS"))
        assertEquals(strings.serverUnavailable, app.act(MainAction.ConfirmChangeUpload).message?.text)
        assertTrue(File(data, "spremembe.txt").exists())
    }

    /**
     * A handler on its own path holds the upload open while a second app instance saves to the
     * same data folder.
     */
    @Test
    fun `an entry saved while a send is under way stays for the next send`() {
        server.createContext("/slow/") { exchange ->
            exchange.requestBody.readBytes()
            // Another start of the program on the same data folder saves an entry meanwhile.
            runBlocking { startApp(data, keepSettings = true).dispatch(MainAction.ConfirmEntry(null, "OWL", "A NIGHT BIRD")) }
            // A length of -1 sends 200 with no body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        System.setProperty("ua5.upload-url", "http://127.0.0.1:${server.address.port}/slow/")
        val app = startApp(data)
        app.act(MainAction.ConfirmEntry(null, "KITE", "A FLYING TOY"))
        assertEquals("Hvala za poslane spremembe!", app.act(MainAction.ConfirmChangeUpload).message?.text)
        // Only the entry saved during the send remains, so the send removed just the part it had
        // posted.
        assertEquals("+\nOWL\nA NIGHT BIRD\n", File(data, "spremembe.txt").readText())
    }

    /**
     * The first receive imports the whole sample file, and a second receive with nothing new says
     * so. Once the increment is appended, only the new 19 lines are reported.
     */
    @Test
    fun `receive imports the update, then only what was appended, and says when nothing is new`() {
        File(samples, "zadnjaverzija6en").copyTo(served)
        val app = startApp(data)
        assertTrue(app.act(MainAction.ReceiveChanges).message!!.text.startsWith("Posodobitev zaključena."))
        assertEquals(listOf("KESTREL"), app.submit("KESTREL").headwords())
        assertEquals(listOf("OAR"), app.submit("OAR").headwords())
        assertEquals(listOf("A PERIOD OF HISTORY MARKED BY SOME FEATURE"), app.submit("ERA").results.map { it.description })
        assertEquals("Trenutno ni posodobitev.", app.act(MainAction.ReceiveChanges).message?.text)

        served.appendText(File(samples, "zadnjaverzija6en.increment").readText())
        // The count covers only the lines appended by the increment, not the whole file.
        assertEquals("Posodobitev zaključena. Prejetih vrstic: 19.", app.act(MainAction.ReceiveChanges).message?.text)
        assertEquals(listOf("HAWK"), app.submit("HAWK").headwords())
        // The increment leaves NILE with no match.
        assertTrue(app.submit("NILE").results.isEmpty())
        assertEquals(listOf("AN ELABORATE SOLO SONG IN AN OPERA"), app.submit("ARIA").results.map { it.description })

        // A fresh data folder receives the full update and then the increment appended to it.
        val fresh = startApp(File(dir, "fresh"))
        // A second data folder starts with no copy and receives the full file, including the
        // increment, in one step.
        assertTrue(fresh.act(MainAction.ReceiveChanges).message!!.text.startsWith("Posodobitev zaključena."))
        assertEquals(listOf("HAWK"), fresh.submit("HAWK").headwords())
        assertTrue(fresh.submit("NILE").results.isEmpty())
    }

    /**
     * Checks that a changed file is fetched whole in two cases: a longer file whose overlapping
     * bytes differ, and a file shorter than the held copy, which makes the server answer 416.
     */
    @Test
    fun `a file replaced on the server is fetched whole`() {
        // 150 records of a number, a headword and a long description make the file large enough
        // for the later cases.
        val large = ":::UA6:::\n0\n0\n0\n0\n150\n" +
            (1..150).joinToString("") { "$it\nWORD$it\nA DESCRIPTION LONG ENOUGH TO MAKE THE FILE LARGE\n" }
        served.writeText(large)
        val app = startApp(data)
        app.act(MainAction.ReceiveChanges)
        // The received file replaces the starting data, so an entry like SIEVE is gone.
        assertTrue(app.submit("SIEVE").results.isEmpty())
        // Longer, but the bytes that overlap the held copy differ.
        served.writeText(large.replace("WORD1\n", "WORD1\nCHANGED, "))
        assertTrue(app.act(MainAction.ReceiveChanges).message!!.text.startsWith("Posodobitev zaključena."))
        // The new description shows that the whole file was used rather than only its tail.
        assertEquals(listOf("CHANGED, A DESCRIPTION LONG ENOUGH TO MAKE THE FILE LARGE"), app.submit("WORD1").results.map { it.description })
        // Shorter than where the next range would start, so the server answers 416.
        File(samples, "zadnjaverzija6en").copyTo(served, overwrite = true)
        // After the 416 answer, the shorter sample file is received in full, and the 150 generated
        // words are gone.
        assertTrue(app.act(MainAction.ReceiveChanges).message!!.text.startsWith("Posodobitev zaključena."))
        assertEquals(listOf("KESTREL"), app.submit("KESTREL").headwords())
        assertTrue(app.submit("WORD1").results.isEmpty())
    }

    /**
     * A file whose first line differs from the expected signature is refused with the same message
     * as an unreachable server.
     */
    @Test
    fun `an update without a valid signature or from a stopped server changes nothing`() {
        served.writeText(":::UA5:::\n0\n0\n0\n0\n0\n")
        val app = startApp(data)
        assertEquals(strings.serverUnavailable, app.act(MainAction.ReceiveChanges).message?.text)
        // The 16 starting entries are still there, so the refused file changed nothing.
        assertEquals(16, app.submit("*+").results.size)
        server.stop(0)
        assertEquals(strings.serverUnavailable, app.act(MainAction.ReceiveChanges).message?.text)
    }

    @Test
    fun `the update notice shows until received, follows UPDON and UPDOFF, and returns after RESTOREALL`() {
        File(samples, "zadnjaverzija6en").copyTo(served)
        val app = startApp(data)
        // Called directly here, because App would otherwise run this check once per start.
        runBlocking { app.checkForUpdateNotice() }
        assertEquals(strings.updateAvailable, app.state.value.updateNotice)
        // Receiving the update clears the notice in the same state.
        assertEquals(null, app.act(MainAction.ReceiveChanges).updateNotice)

        // keepSettings carries the received state into the new start, so no notice appears for the
        // file already received.
        val restarted = startApp(data, keepSettings = true)
        runBlocking { restarted.checkForUpdateNotice() }
        assertEquals(null, restarted.state.value.updateNotice)
        // The restore-all command brings the notice back for the same file.
        restarted.confirm("#RESTOREALL")
        runBlocking { restarted.checkForUpdateNotice() }
        assertEquals(strings.updateAvailable, restarted.state.value.updateNotice)

        // The reply to #UPDOFF both confirms the change and clears the notice.
        val off = restarted.submit("#UPDOFF")
        assertEquals(strings.updateNotificationsDisabled, off.message?.text)
        assertEquals(null, off.updateNotice)
        // The setting outlasts a restart.
        val quiet = startApp(data, keepSettings = true)
        runBlocking { quiet.checkForUpdateNotice() }
        assertEquals(null, quiet.state.value.updateNotice)
        val on = quiet.submit("#UPDON")
        assertEquals(strings.updateNotificationsEnabled, on.message?.text)
        // Turning notifications back on shows the pending notice at once, without another check.
        assertEquals(strings.updateAvailable, on.updateNotice)
    }
}
