/**
 * Easy binding page: lists the widgets of the loaded component with the ords they are bound to.
 */
define([], function () {
  'use strict';

  function EasyBinding() {}

  function properties(component, typeSpec) {
    return component.getSlots ? component.getSlots().properties().is(typeSpec).toValueArray() : [];
  }

  EasyBinding.prototype.doLoad = function (value, dom) {
    var list = document.createElement('ul');
    properties(value, 'bajaui:Widget').forEach(function (widget) {
      var item = document.createElement('li');
      item.textContent = widget.getName() + ': ' + properties(widget, 'bajaui:Binding').map(function (binding) {
        return String(binding.get('ord'));
      }).join(', ');
      list.appendChild(item);
    });
    dom.appendChild(list);
  };

  return EasyBinding;
});
