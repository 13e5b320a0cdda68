/*
 * Reads and writes a camera's video flip, mirror and rotate settings over CGI requests with user
 * credentials. Both methods build a URL from ip, port and the useHttps scheme, then wrap the
 * reply's code and text in OrientationSettingResponse without parsing it.
 */
package telvelia.ivewer.app.orientation

import com.telvelia.util.http.HttpClientFactory

open class OrientationCommandSender()
{
    open suspend fun getOrientationSetting(userName:String, userPassword:String, ip:String, port:Int, useHttps:Boolean = false): OrientationSettingResponse
    {
        val client = HttpClientFactory.getInstance().createDefaultClient()
        // One getparam request asks for the orientation and rotation-angle capabilities plus the
        // current flip, mirror and rotate values.
        val url = "${if (useHttps) "https" else "http"}://$ip:$port/cgi-bin/admin/getparam.cgi?capability_videoin_c0_orientation&capability_videoin_c0_rotationangle&videoin_c0_flip&videoin_c0_mirror&videoin_c0_rotate"
        val cgiReturn = client.fetchTextDefault(url, userName, userPassword, false)
        return OrientationSettingResponse(cgiReturn.code, cgiReturn.text)
    }

    open suspend fun setOrientationSetting(userName:String, userPassword:String, ip:String, port:Int, isFlip:Int, isMirror:Int, isRotate:Int, useHttps:Boolean = false): OrientationSettingResponse
    {
        val client = HttpClientFactory.getInstance().createDefaultClient()
        // The Ints go into the query unchecked, so isFlip=1, isMirror=0, isRotate=0 gives
        // "videoin_c0_flip=1&videoin_c0_mirror=0&videoin_c0_rotate=0".
        val url = "${if (useHttps) "https" else "http"}://$ip:$port/cgi-bin/admin/setparam.cgi?videoin_c0_flip=$isFlip&videoin_c0_mirror=$isMirror&videoin_c0_rotate=$isRotate"
        val cgiReturn = client.fetchTextDefault(url, userName, userPassword, false)
        return OrientationSettingResponse(cgiReturn.code, cgiReturn.text)
    }
}
