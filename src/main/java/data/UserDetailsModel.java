/*
 * Declares an empty model type that has no fields or methods.
 */
package data;

public class UserDetailsModel {

}
