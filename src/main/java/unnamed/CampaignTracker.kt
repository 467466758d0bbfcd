package unnamed

/** A provider that attaches the campaign the user came from to its hits. */
interface CampaignTracker {
    companion object {
        /** The campaign of a direct visit, when no other source is known. */
        const val defaultCampaign = "?utm_medium=(none)&utm_source=(direct)"
    }
}

/** What analytics messages are logged for: the campaign tracker (see [AnalyticsMessageLogger]). */
typealias AnalyticsTarget = CampaignTracker
