// Stand-in for the game's server, which is not part of this project: the REST routes and the game
// websocket that the client calls, kept in memory, with no game logic.
package ro.valnevo.sevens.stub

import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.application.install
import io.ktor.features.ContentNegotiation
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.cio.websocket.CloseReason
import io.ktor.http.cio.websocket.Frame
import io.ktor.http.cio.websocket.WebSocketSession
import io.ktor.http.cio.websocket.close
import io.ktor.http.cio.websocket.readText
import io.ktor.http.cio.websocket.send
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.http.content.streamProvider
import io.ktor.request.receiveMultipart
import io.ktor.request.receiveParameters
import io.ktor.request.receiveText
import io.ktor.response.header
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import io.ktor.routing.routing
import io.ktor.serialization.json
import io.ktor.server.cio.CIO
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.embeddedServer
import io.ktor.util.pipeline.PipelineContext
import io.ktor.websocket.WebSockets
import io.ktor.websocket.webSocket
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import ro.valnevo.sevens.payload.ImageResponse
import ro.valnevo.sevens.payload.Player
import ro.valnevo.sevens.payload.auth.AuthResponse
import ro.valnevo.sevens.payload.database.FriendRequestResponse
import ro.valnevo.sevens.payload.database.LobbyResponse
import ro.valnevo.sevens.payload.database.RoomResponse
import ro.valnevo.sevens.payload.database.RoomStatusResponse
import ro.valnevo.sevens.payload.database.SupportedGameResponse
import ro.valnevo.sevens.payload.database.UserResponse
import ro.valnevo.sevens.payload.enums.ImageType
import ro.valnevo.sevens.payload.enums.RoomStatus
import ro.valnevo.sevens.payload.game.GameInfo
import ro.valnevo.sevens.payload.serialization.payloadSerializationModule
import ro.valnevo.sevens.socket.CommandFrame
import ro.valnevo.sevens.socket.JavaCommandProcessor
import ro.valnevo.sevens.socket.command.ClientFrameKey
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class StubServer(val port: Int) {

    class User(val id: Long, val username: String, val password: String) {
        var firebaseToken: String? = null
        var room: RoomResponse? = null
        val friends = mutableSetOf<User>()
        fun toResponse() = UserResponse(id, username, null)
    }

    private class FriendRequest(val id: Long, val from: User, val to: User)

    /**
     * A game connection as the server read it.
     */
    data class Connection(val username: String, val game: GameInfo, val lobbyId: Long?)

    private val json = Json { serializersModule = payloadSerializationModule { } }
    private val processor = JavaCommandProcessor(json)
    private val ids = AtomicLong()
    private val users = mutableMapOf<String, User>()
    private val tokens = mutableMapOf<String, User>()
    private val requests = mutableListOf<FriendRequest>()
    private val sessions = CopyOnWriteArrayList<WebSocketSession>()
    val images = mutableMapOf<String, ByteArray>()
    val connections = CopyOnWriteArrayList<Connection>()
    val receivedFrames = CopyOnWriteArrayList<String>()
    private var engine: ApplicationEngine? = null

    fun user(username: String): User? = users[username]

    fun start(wait: Boolean = false): StubServer {
        engine = embeddedServer(CIO, port = port, host = "127.0.0.1") {
            install(ContentNegotiation) { json(json) }
            install(WebSockets)
            routing {
                route("/api") { restRoutes() }
                gameSocket()
                post("/stub/frames") {
                    val text = call.receiveText()
                    sessions.forEach { it.send(text) }
                    call.respond(HttpStatusCode.OK)
                }
            }
        }.start(wait)
        return this
    }

    fun stop() {
        engine?.stop(0, 1000)
    }

    private fun authResponse(user: User): AuthResponse {
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return AuthResponse(token, token)
    }

    private suspend fun ApplicationCall.authorized(): User? {
        val user = tokens[request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer ")]
        if (user == null) {
            response.header(HttpHeaders.WWWAuthenticate, "Bearer realm=\"sevens\"")
            respond(HttpStatusCode.Unauthorized)
        }
        return user
    }

    private fun Route.authorizedPost(path: String, body: suspend PipelineContext<Unit, ApplicationCall>.(User) -> Unit) =
        post(path) { body(call.authorized() ?: return@post) }

    private fun Route.authorizedGet(path: String, body: suspend PipelineContext<Unit, ApplicationCall>.(User) -> Unit) =
        get(path) { body(call.authorized() ?: return@get) }

    private fun Route.restRoutes() {
        post("register") {
            val form = call.receiveParameters()
            val username = form["username"]!!
            if (users.containsKey(username)) return@post call.respond(HttpStatusCode.Conflict)
            val user = User(ids.incrementAndGet(), username, form["password"]!!)
            user.firebaseToken = form["firebase_token"]
            users[username] = user
            call.respond(authResponse(user))
        }
        post("login") {
            val form = call.receiveParameters()
            val user = users[form["username"]]
            if (user == null || user.password != form["password"]) return@post call.respond(HttpStatusCode.Unauthorized)
            user.firebaseToken = form["firebase_token"]
            call.respond(authResponse(user))
        }
        authorizedGet("friends") { user -> call.respond(user.friends.map { it.toResponse() }) }
        authorizedGet("friend_requests") { user ->
            call.respond(requests.filter { it.from == user || it.to == user }.map {
                FriendRequestResponse(it.id, (if (it.to == user) it.from else it.to).toResponse(), it.to == user)
            })
        }
        authorizedPost("friend_requests/{username}") { user ->
            val to = users[call.parameters["username"]] ?: return@authorizedPost call.respond(HttpStatusCode.NotFound)
            val request = FriendRequest(ids.incrementAndGet(), user, to)
            requests += request
            call.respond(FriendRequestResponse(request.id, to.toResponse(), false))
        }
        authorizedPost("friend_requests/accept/{id}") { user ->
            val request = requests.firstOrNull { it.id == call.parameters["id"]?.toLongOrNull() && it.to == user }
            if (request != null) {
                requests -= request
                user.friends += request.from
                request.from.friends += user
            }
            call.respond(request != null)
        }
        authorizedPost("lobbies/{id}/invite/{username}") { call.respond(users.containsKey(call.parameters["username"])) }
        authorizedGet("rooms") { user -> call.respond(user.room ?: return@authorizedGet call.respond(HttpStatusCode.NotFound)) }
        authorizedPost("notifications/firebase_token") { user ->
            user.firebaseToken = call.receiveParameters()["firebase_token"]
            call.respond(HttpStatusCode.OK)
        }
        authorizedPost("user/avatar") { user ->
            var name: String? = null
            call.receiveMultipart().forEachPart { part ->
                if (part.name == "image") {
                    val fileName = part.headers.getAll(HttpHeaders.ContentDisposition).orEmpty()
                        .firstNotNullOfOrNull { Regex("filename=\"?([^\";]+)").find(it)?.groupValues?.get(1) }
                    name = "${user.username}-${fileName ?: "avatar"}"
                    images[name!!] = when (part) {
                        is PartData.FileItem -> part.streamProvider().readBytes()
                        is PartData.FormItem -> part.value.toByteArray()
                        else -> ByteArray(0)
                    }
                }
                part.dispose()
            }
            call.respond(ImageResponse(ImageType.AVATAR, name ?: return@authorizedPost call.respond(HttpStatusCode.BadRequest)))
        }
    }

    private fun Route.gameSocket() = webSocket("/api/game") {
        val query = call.request.queryParameters
        val user = tokens[query["access_token"]]
            ?: return@webSocket close(CloseReason(CloseReason.Codes.VIOLATED_POLICY, "unknown token"))
        val game = json.decodeFromString<GameInfo>(query["game"]!!)
        val lobbyId = query["lobby_id"]?.toLong()
        connections += Connection(user.username, game, lobbyId)
        val connected = if (lobbyId != null) {
            CommandFrame(ClientFrameKey.CONNECTED_LOBBY, LobbyResponse(lobbyId, false, listOf(Player(user.id, user.username)), game.maxPlayers))
        } else {
            val room = RoomResponse(
                ids.incrementAndGet(), SupportedGameResponse(game.supportedGame.name, "", game.maxPlayers, false),
                RoomStatusResponse(RoomStatus.WAITING.ordinal, RoomStatus.WAITING.name), false, null
            )
            user.room = room
            CommandFrame(ClientFrameKey.CONNECTED_ROOM, room.id)
        }
        sessions += this
        try {
            send(processor.process(connected))
            for (frame in incoming) {
                if (frame !is Frame.Text) continue
                val text = frame.readText()
                println("stand-in server: ${user.username} sent $text")
                receivedFrames += text
            }
        } finally {
            sessions -= this
        }
    }
}

/**
 * Starts the stand-in server on 127.0.0.1, at the port given as the first argument, or by the
 * stub.port setting, or 8080.
 */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: System.getProperty("stub.port", "8080").toInt()
    println("stand-in server listening on 127.0.0.1:$port")
    StubServer(port).start(wait = true)
}
