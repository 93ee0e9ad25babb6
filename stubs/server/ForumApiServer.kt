// Stand-in for the forum API server: an HTTP server on this machine that answers
// GET /user/account-info?user_id=N from the accounts data file (stubs/server/accounts.json);
// an unknown user gets ret 1.
package server

import com.alibaba.fastjson.JSON
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class ForumApiServer(port: Int, dataFile: File = File("stubs/server/accounts.json")) {
    private val accounts = JSON.parseObject(dataFile.readText())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        server.createContext("/user/account-info") { exchange ->
            val userId = exchange.requestURI.query.orEmpty().split('&').firstOrNull { it.startsWith("user_id=") }?.substringAfter('=')
            val data = accounts.getJSONObject(userId.orEmpty())
            val answer = if (data == null) mapOf("ret" to 1, "text" to "用户不存在") else mapOf("ret" to 0, "data" to data)
            val body = JSON.toJSONString(answer).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            ForumApiServer(args[0].toInt()).start()
        }
    }
}
