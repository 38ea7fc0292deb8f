// Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTCmdMessage (not served by any
// registry): the answer to a command sent to the push server. The app sends none, so the
// stand-in never makes one; the type exists for the app's GTIntentService override.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
