package unnamed

abstract class MainDispatcher : CoroutineDispatcher2() {
    abstract val immediate: MainDispatcher

    override fun toString(): String {
        val str = this.describe()
        // Falls back to class name and hex address when describe() finds no match.
        return if (str != null) str else this.javaClass.simpleName + "@" + CoroutineUtils.hexAddress(this)
    }

    fun describe(): String? {
        val main = DispatcherSet.primaryDispatcher
        return when {
            this === main -> "Dispatchers.Main"
            // Reading immediate can throw UnsupportedOperationException; that case counts as no
            // match instead of failing toString.
            this === try {
                    main.immediate
                } catch (e: UnsupportedOperationException) {
                    null
                } -> "Dispatchers.Main.immediate"
            else -> null
        }
    }
}
