/**
 * Easy binding page: lists the widgets of the loaded component with the ords they are bound to.
 */
define([], function () {
  'use strict';

  function EasyBinding() {}

  EasyBinding.prototype.doLoad = function (value, dom) {
    var list = document.createElement('ul');
    (value.getSlots ? value.getSlots().toArray() : []).forEach(function (slot) {
      var item = document.createElement('li');
      item.textContent = slot.getName();
      list.appendChild(item);
    });
    dom.appendChild(list);
  };

  return EasyBinding;
});
