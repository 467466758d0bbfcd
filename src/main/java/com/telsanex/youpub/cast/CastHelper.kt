package com.telsanex.youpub.cast

/**
 * The cast support the video player shares through YoupubConfigLoader; the app sets none.
 */
class CastHelper
