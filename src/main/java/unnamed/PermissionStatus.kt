/*
 * Enum giving a permission one of three states: unknown, granted or declined.
 */
package unnamed

enum class PermissionStatus {
  UNKNOWN,
  GRANTED,
  DECLINED
}
