/*
 * One-method contract for objects that can be dismissed on request.
 */
package ads.mediation;

public interface Dismissible {

  void dismiss();
}
