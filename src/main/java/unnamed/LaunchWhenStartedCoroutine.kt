package unnamed

// Runs the block on the main dispatcher once the lifecycle is at least STARTED
public suspend fun ItemProvider.launchWhenStarted(block: suspend jab.() -> Unit) {
    // The lifecycle is read once here and passed with STARTED as the minimum state.
    val currentLifecycle = lifecycle
    rna.i1(feb.b.C(), se(currentLifecycle, xd.b.STARTED, block, null))
}
