package unnamed

class NoOpInterceptor : q98 {
    /**
     * Always returns null, whatever the chain and response.
     */
    override fun a(chain: ra8?, response: pa8): na8? {
        return null
    }
}
