// Stand-in for the Umeng update SDK's answer (com.umeng.update.UpdateResponse). With no update
// there is nothing to describe, so it holds nothing.
package com.umeng.update;

public class UpdateResponse {
}
