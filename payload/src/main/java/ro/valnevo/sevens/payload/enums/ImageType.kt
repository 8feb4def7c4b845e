/*
 * The kinds of uploaded image; only avatars exist.
 */
package ro.valnevo.sevens.payload.enums

enum class ImageType {
    AVATAR
}
