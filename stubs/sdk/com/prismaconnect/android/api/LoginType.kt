// A stand-in for the Prisma Connect SDK's login kinds (com.prismaconnect.android.api), not the real
// SDK, which is not served here.
package com.prismaconnect.android.api

enum class LoginType { Email, Facebook, Google, Unknown }
