// Stand-in: the ZAPI backend (session and login endpoints) as a small HTTP server on localhost, seeded from accounts.json.
package zapiserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Serves the endpoints that ZapiSessionService and AccountPinApi declare, on 127.0.0.1 at a free
 * port, with the sessions in memory. A call other than hello needs the session cookie that hello
 * issued; without a known one it fails with code 3 (session expired). Errors are non-2xx answers
 * with {"success": false, "code": N}, as ZapiExceptionFactory reads them.
 */
class ZapiServer private constructor(private val server: HttpServer, private val accounts: List<Account>) {

    /** An account from the data file; the password, login token and PIN are plain-text test data. */
    class Account(
        val id: String,
        val email: String,
        val password: String,
        val loginToken: String?,
        val pin: String?,
        val sso: Map<String, String>?
    )

    private class Data(val accounts: List<Account>?)

    private class Session(val id: String, val region: String, val deviceId: String, val startTime: Long) {
        @Volatile
        var owner: Account? = null
        @Volatile
        var ticket: String? = null
    }

    private class Answer(val status: Int, val body: Any)

    private val gson = Gson()
    private val sessions = ConcurrentHashMap<String, Session>()

    /** The e-mail addresses that forgot_password was asked for, in order. */
    val passwordResets: MutableList<String> = CopyOnWriteArrayList()

    /** The server's root, ending in "/": the ZapiBaseUrl for the app. */
    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    /** Forgets every session, so the next call with an old cookie fails with code 3. */
    fun expireSessions() = sessions.clear()

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            route(exchange)
        } catch (e: Exception) {
            Answer(500, mapOf("success" to false, "code" to 500))
        }
        val bytes = gson.toJson(answer.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Answer {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        val form = if (method == "POST") readForm(exchange) else emptyMap()
        if (method == "POST" && path == "/zapi/v3/session/hello") {
            val session = Session(UUID.randomUUID().toString(), form["region"].orEmpty(), form["uuid"].orEmpty(), System.currentTimeMillis())
            sessions[session.id] = session
            exchange.responseHeaders.add("Set-Cookie", "$COOKIE=${session.id}; Path=/; HttpOnly")
            return sessionAnswer(session)
        }
        val known = method to path in ROUTES
        if (!known) return Answer(404, mapOf("success" to false))
        val session = cookieSession(exchange) ?: return error(403, SESSION_EXPIRED)
        return when (path) {
            "/zapi/v3/session" -> sessionAnswer(session)
            "/zapi/v3/account/login" ->
                logIn(session, accounts.find { it.email.equals(form["email"]?.trim(), ignoreCase = true) && it.password == form["password"] })
            "/zapi/v3/account/token_login" ->
                logIn(session, accounts.find { it.loginToken != null && it.loginToken == form["token"] })
            "/zapi/v3/account/sso_login" -> {
                val provider = form["provider"]
                val token = form["token"]
                val account = accounts.find { token != null && it.sso?.get(provider) == token }
                if (account == null) error(400, SSO_NO_EMAIL) else logIn(session, account)
            }
            "/zapi/v3/account/forgot_password" -> {
                passwordResets.add(form["email"].orEmpty())
                Answer(200, mapOf("success" to true))
            }
            else -> {
                val owner = session.owner
                if (owner?.pin != null && owner.pin == form["pin"]) Answer(200, mapOf("success" to true)) else error(400, WRONG_CREDENTIALS)
            }
        }
    }

    private fun logIn(session: Session, account: Account?): Answer {
        if (account == null) return error(400, WRONG_CREDENTIALS)
        session.owner = account
        session.ticket = UUID.randomUUID().toString()
        return sessionAnswer(session)
    }

    /** The session as ZSessionInfo reads it (Gson field names); no owner or ticket before a login. */
    private fun sessionAnswer(session: Session) = Answer(200, mapOf(
        "valid" to true,
        "ownerId" to session.owner?.id,
        "ticket" to session.ticket,
        "deviceId" to session.deviceId,
        "startTime" to session.startTime,
        "endTime" to 0L
    ))

    private fun error(status: Int, code: Int) = Answer(status, mapOf("success" to false, "code" to code))

    private fun cookieSession(exchange: HttpExchange): Session? =
        exchange.requestHeaders["Cookie"].orEmpty()
            .flatMap { it.split(";") }
            .map { it.trim() }
            .firstOrNull { it.startsWith("$COOKIE=") }
            ?.let { sessions[it.substringAfter("=")] }

    private fun readForm(exchange: HttpExchange): Map<String, String> =
        exchange.requestBody.use { String(it.readBytes(), Charsets.UTF_8) }
            .split("&")
            .filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }

    companion object {
        const val COOKIE = "ZSESSIONID"

        /** The data file, relative to the project's root (the working directory of `mvn test`). */
        const val DATA_FILE = "stubs/zapiserver/accounts.json"

        const val SESSION_EXPIRED = 3
        const val WRONG_CREDENTIALS = 200
        const val SSO_NO_EMAIL = 210

        private val ROUTES = setOf(
            "GET" to "/zapi/v3/session",
            "POST" to "/zapi/v3/account/login",
            "POST" to "/zapi/v3/account/token_login",
            "POST" to "/zapi/v3/account/sso_login",
            "POST" to "/zapi/v3/account/forgot_password",
            "POST" to "/zapi/account/pin"
        )

        /** Starts the server on a free port of 127.0.0.1 with the accounts from the data file. */
        fun start(dataFile: File = File(DATA_FILE)): ZapiServer {
            val data = Gson().fromJson(dataFile.readText(), Data::class.java)
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val zapi = ZapiServer(server, data.accounts.orEmpty())
            server.createContext("/") { zapi.handle(it) }
            server.start()
            return zapi
        }
    }
}
